/*
 * Checked exception thrown when no protocol has been added; the parser thread catches it.
 */
package alnovio;

public class SettingsParseException extends Exception {

	public SettingsParseException() {
		super();
	}

	public SettingsParseException(String message) {
		super(message);
	}

}
