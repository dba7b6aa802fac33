package alnovio;

/**
 * Contents of an error dialog: title, message, the values of its primary and secondary choices and
 * its buttons (null for none). ActivityFactory.createDefaultDialog fills it from resources.
 */
public class ErrorDialog {

	public final String title;
	public final String message;
	public final int primaryValue;
	public final int secondaryValue;
	public final ButtonInfo[] buttons;

	public ErrorDialog(String title, String message, int primaryValue, int secondaryValue, ButtonInfo[] buttons) {
		this.title = title;
		this.message = message;
		this.primaryValue = primaryValue;
		this.secondaryValue = secondaryValue;
		this.buttons = buttons;
	}
}
