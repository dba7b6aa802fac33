// Stand-in for Google Play services' UserRecoverableAuthException: a token request
// the user can make succeed through the intent getIntent() gives.
package alnovio;

import android.content.Intent;

public class UserRecoverableAuthException extends GoogleAuthException {

	private final Intent intent;

	public UserRecoverableAuthException(String message, Intent intent) {
		super(message);
		this.intent = intent;
	}

	/** The intent that lets the user resolve the problem. */
	public Intent getIntent() {
		return intent == null ? null : new Intent(intent);
	}
}
