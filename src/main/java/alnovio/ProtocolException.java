/*
 * Protocol error whose message is a fixed label followed directly by the key and then the detail,
 * with nulls left out.
 */
package alnovio;

public class ProtocolException extends SettingsParseException {


	public ProtocolException(String key) {
		this(key, null);
	}

	public ProtocolException(String key, String value) {
		super("ProtocolException at:" + (key == null?"" : key) + (value == null ? "" : value));
	}

}
