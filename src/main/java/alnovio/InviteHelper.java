package alnovio;

/**
 * Opens the Facebook friends invitation; see FacebookInviter.
 */
public class InviteHelper {

	public static void showInvite(ScreenHost screen, String title) {
		FacebookInviter.invite(screen, title);
	}
}
