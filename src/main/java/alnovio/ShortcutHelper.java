package alnovio;

/**
 * Puts the app's launcher shortcut on the home screen.
 */
public class ShortcutHelper {

	/**
	 * Creates the shortcut through DialogUtils.createShortcut, which also marks it as created.
	 *
	 * @param nameId     string resource of the shortcut's name
	 * @param iconId     resource of the shortcut's icon
	 * @param launchPing true to send a ping to the server afterwards
	 */
	public static void createShortcut(int nameId, int iconId, boolean launchPing) {
		DialogUtils.createShortcut(nameId, iconId, launchPing);
	}
}
