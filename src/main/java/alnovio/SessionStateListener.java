package alnovio;

import com.facebook.Session;
import com.facebook.SessionState;

/**
 * A {@link com.facebook.Session.StatusCallback} that listens for session state
 * changes and dispatches the event to the parent {@link FacebookManager}
 */
class SessionStateListener implements Session.StatusCallback {

    private final SessionCallback callback;
    final FacebookManager manager;

    SessionStateListener(FacebookManager manager, SessionCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        // Only OPENED and CLOSED_LOGIN_FAILED are handled. Other states leave this listener
        // registered, so later transitions still arrive.
        switch (state) {
            case OPENED:
                // Finalize login
                manager.finalizeLogin2(callback);

                // Stop listening to this session
                session.removeCallback(this);
                break;
            // logout2 runs before the error is reported, so the manager's state is reset before
            // callback sees the failure.
            case CLOSED_LOGIN_FAILED:
                // Reset state
                manager.logout2();

                // Inform parent
                manager.handleLoginError(exception);
                if (callback != null) {
                    callback.onFailure(exception);
                }

                // Stop listening to this session
                session.removeCallback(this);
                break;
            default:
                break;
        }
    }
}
