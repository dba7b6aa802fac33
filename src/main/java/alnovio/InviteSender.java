package alnovio;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

/**
 * Sends the server's friends invitation through an app the user picks (mail, messaging, ...).
 */
public class InviteSender {

	private static final String TAG = "InviteSender";

	/**
	 * Opens the chooser for a plain-text send carrying the invitation's subject and body.
	 *
	 * @param chooserTitle the chooser's title, e.g. "Invite Via Email"
	 */
	public static void send(Activity activity, FriendsInvitation invitation, String chooserTitle) {
		if (activity == null || invitation == null) {
			return;
		}
		AppLog.log(TAG, "send()", invitation.title, chooserTitle);
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, invitation.subject);
		sendIntent.putExtra(Intent.EXTRA_TEXT, invitation.body);
		try {
			activity.startActivity(Intent.createChooser(sendIntent, chooserTitle));
		} catch (ActivityNotFoundException e) {
			AppLog.log(TAG, e, "no app can send the invitation");
		}
	}
}
