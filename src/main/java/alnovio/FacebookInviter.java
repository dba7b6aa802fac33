package alnovio;

/**
 * Invites Facebook friends who don't play yet, through the Facebook requests dialog of the screen's
 * FacebookManager. The invited ids are reported to the server by FacebookManager's own callback.
 */
public class FacebookInviter {

	public static void invite(ScreenHost screen, String title) {
		FacebookManager facebook = ThirdPartyLoginController.getFacebookManager(screen);
		if (facebook == null) {
			AppLog.warnTagged("FacebookInviter", "no facebook manager, invite not shown");
			return;
		}
		facebook.inviteFriends(title, null, null);
	}
}
