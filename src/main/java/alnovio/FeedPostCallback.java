/*
 * Receives the response to the "me/feed" POST. An error is handed to
 * FacebookManager.handleRequestError with a FeedRecoveryCallback, which can repost through the
 * same permission listener; otherwise the publish callback gets onPublished.
 */
package alnovio;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;

class FeedPostCallback implements Request.Callback {
    final FeedPermissionListener permissionListener;
    private final PublishCallback callback;

    FeedPostCallback(FeedPermissionListener permissionListener, PublishCallback callback) {
        this.permissionListener = permissionListener;
        this.callback = callback;
    }

    @Override
    public void onCompleted(Response response) {
        FacebookRequestError requestError = response.getError();
        // Only the presence of an error is checked, so any response without one counts as
        // published.
        if (requestError != null) {
            permissionListener.publisher.manager.handleRequestError(requestError, new FeedRecoveryCallback(this, callback));
        } else {
            Logger.warnTagged(permissionListener.publisher.tag, ">>>>>>>>>>>> Published successfully!");
            if (callback != null) {
                callback.onPublished();
            }
        }
    }
}
