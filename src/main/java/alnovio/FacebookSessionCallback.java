package alnovio;

import com.facebook.Session;
import com.facebook.SessionState;

/**
 * Session state callback; reports a refreshed access token to the account manager.
 */
class FacebookSessionCallback implements Session.StatusCallback {
	final FacebookManager owner;

	FacebookSessionCallback(FacebookManager owner) {
		this.owner = owner;
	}

	@Override
	public void call(Session session, SessionState sessionState, Exception exception) {
		AppLog.warnTagged(FacebookManager.TAG, "call()", "session=", session, "state=", sessionState, "exception=", exception);

		// Only a token refresh is acted on, sending the new token for automatic login. Every other
		// state, including errors, is ignored here.
		switch (sessionState) {
		case OPENED_TOKEN_UPDATED:
			// Any change in Session token should be replaced at the server.
			AccountManager2.getInstance().tryAutoLogin(1, FacebookManager.getAccessToken());

			break;
		default:
			break;
		}
	}
}
