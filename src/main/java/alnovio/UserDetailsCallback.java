/*
 * A non-null user is stored in FacebookManager.currentUser, and login is then confirmed only if
 * the active session still has an access token. With a token, the manager gets
 * notifyLoginResult(true) and the SessionCallback gets onSuccess. Without one, the session is
 * closed and cleared and a fatal error is reported. A null user reports the raw response text as a
 * fatal error.
 */
package alnovio;

import com.facebook.FacebookException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

/**
 * A {@link com.facebook.Request.GraphUserCallback} implementation that stores the
 * fetched user and reports whether the login completed.
 */
class UserDetailsCallback implements Request.GraphUserCallback {
    private final SessionCallback callback;
    final FacebookManager manager;

    UserDetailsCallback(FacebookManager manager, SessionCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onCompleted(GraphUser requestedUser, Response rawResponse) {
        if (requestedUser != null) {
            Logger.warnTagged(FacebookManager.TAG, ">>>>>> Received user details successfully.", "user=", requestedUser);

            // Save current user
            FacebookManager.currentUser = requestedUser;

            // The user is stored before the token check, so currentUser is set even when login
            // then fails.
            Session session = Session.getActiveSession();
            if (session.getAccessToken() == null) {
                // Access token not found -- close and clear the session
                session.closeAndClearTokenInformation();
                manager.reportFatalError("Access token not found for user.");
                if (callback != null) {
                    callback.onFailure(new FacebookException("Access token not found for user."));
                }
            } else {
                manager.notifyLoginResult(true);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        } else {
            Logger.warnTagged(FacebookManager.TAG, ">>>>>> FAILED receiving user details.", "user=", requestedUser);
            // The same response text goes to the manager's fatal-error report and into the
            // FacebookException passed to the callback.
            manager.reportFatalError(rawResponse.toString());
            if (callback != null) {
                callback.onFailure(new FacebookException(rawResponse.toString()));
            }
        }
    }
}
