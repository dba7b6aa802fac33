/*
 * Handles the result of the web feed dialog that FacebookPublisher.publishInForeground shows.
 * Cancellation becomes UserCanceled. Other exceptions go to FacebookManager.handleServiceError
 * with a FeedDialogRecoveryCallback that can show the dialog again. A completed dialog counts as
 * published only when it returns a post id.
 */
package alnovio;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;

class FeedDialogCompleteListener implements WebDialog.OnCompleteListener {
    private final PublishCallback callback;
    private final FeedPostData params;
    final FacebookPublisher publisher;

    FeedDialogCompleteListener(FacebookPublisher publisher, PublishCallback callback, FeedPostData params) {
        this.publisher = publisher;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void onComplete(Bundle values, FacebookException error) {
        if (error != null) {
            // A cancellation arrives as this exception subtype, so it is reported directly instead
            // of going through error recovery.
            if (error instanceof FacebookOperationCanceledException) {
                Logger.warnTagged(FacebookManager.TAG, ">>>>>> USER CANCELED POST");
                if (callback != null) {
                    callback.onPublishError(PublishResult.UserCanceled);
                }
            } else {
                publisher.manager.handleServiceError(error, new FeedDialogRecoveryCallback(this, params, callback));
            }
        } else {
            final String postId = values.getString("post_id");
            // A dialog with no error but no "post_id" key is reported as ActionFailed rather than
            // as a success.
            if (postId != null) {
                if (callback != null) {
                    callback.onPublished();
                }
            } else {
                if (callback != null) {
                    callback.onPublishError(PublishResult.ActionFailed);
                }
            }
        }
    }
}
