/*
 * Wraps a user-details callback so that request errors go to FacebookManager.handleRequestError
 * with a UserErrorRecovery. A successful response stores the user in the static
 * FacebookManager.currentUser and then forwards it to the wrapped callback.
 */
package alnovio;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

class ErrorHandlingUserCallback implements Request.GraphUserCallback {
    private final Request.GraphUserCallback userCallback;
    final FacebookManager manager;

    ErrorHandlingUserCallback(FacebookManager facebook, Request.GraphUserCallback callback) {
        this.manager = facebook;
        this.userCallback = callback;
    }

    @Override
    public void onCompleted(GraphUser requestedUser, Response rawResponse) {
        FacebookRequestError requestError = rawResponse.getError();
        // An error takes precedence over any user object. A response with neither an error nor a
        // user is dropped without calling the wrapped callback.
        if (requestError != null) {
            manager.handleRequestError(requestError, new UserErrorRecovery(this, userCallback,
                    requestedUser, rawResponse));
        } else if (requestedUser != null) {
            Logger.warnTagged(FacebookManager.TAG, ">>>>>> Received user details successfully.", "user=", requestedUser);

            // Save current user
            FacebookManager.currentUser = requestedUser;

            if (userCallback != null) {
                userCallback.onCompleted(requestedUser, rawResponse);
            }
        }
    }
}
