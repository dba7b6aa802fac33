// Stand-in for Google Play services' UserRecoverableAuthException (ProGuard-renamed bzx): a token request
// the user can make succeed through the intent a() gives.
package alnovio;

import android.content.Intent;

public class bzx extends bzu {

	private final Intent intent;

	public bzx(String message, Intent intent) {
		super(message);
		this.intent = intent;
	}

	/** The intent that lets the user resolve the problem. */
	public Intent a() {
		return intent == null ? null : new Intent(intent);
	}
}
