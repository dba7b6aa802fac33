/*
 * Recovery for a failed user-details request. Only fail does anything, passing the original user
 * and error response on to the wrapped callback; retry and skip leave it uncalled.
 */
package alnovio;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

class UserErrorRecovery implements RecoveryCallback {
    final ErrorHandlingUserCallback parent;
    private final Request.GraphUserCallback userCallback;
    private final GraphUser user;
    private final Response response;

    UserErrorRecovery(ErrorHandlingUserCallback parent, Request.GraphUserCallback userCallback, GraphUser user, Response response) {
        this.parent = parent;
        this.userCallback = userCallback;
        this.user = user;
        this.response = response;
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onSkip() {
    }

    @Override
    public void onFail() {
        // The wrapped callback receives the error response itself, so it must check
        // response.getError() to tell this apart from a success.
        if (userCallback != null) {
            userCallback.onCompleted(user, response);
        }
    }
}
