/*
 * Receives the outcome of the native share dialog that publishInForeground starts. It reports that
 * outcome to the PublishCallback stored in manager.bragCallback and then clears the field, so a
 * later share cannot report to the same callback.
 */
package alnovio;

import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

class ShareDialogCallback implements FacebookDialog.Callback {
    final FacebookManager manager;

    ShareDialogCallback(FacebookManager manager) {
        this.manager = manager;
    }

    @Override
    public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
        Logger.warnTagged(FacebookManager.TAG,
                "onActivityResult Share onError: pendingCall = ", pendingCall, ", error = ", error, ", data = ", data);
        // The error path reports ActionFailed and then clears the callback, as the completion path
        // does.
        if (manager.bragCallback != null) {
            manager.bragCallback.onPublishError(PublishResult.ActionFailed);
        }
        manager.bragCallback = null;
    }

    @Override
    public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle result) {
        // The post id is only logged; the outcome depends on the completion flag and the gesture
        // alone.
        boolean didComplete = FacebookDialog.getNativeDialogDidComplete(result);
        String completionGesture = FacebookDialog.getNativeDialogCompletionGesture(result);
        String postId = FacebookDialog.getNativeDialogPostId(result);

        Logger.warnTagged(FacebookManager.TAG,
                "onActivityResult Share onComplete: nativeDialogDidComplete = ", didComplete,
                ", nativeDialogCompletionGesture = ", completionGesture,
                ", nativeDialogPostId = ", postId);

        if (didComplete) {
            // If the dialog completed with a null gesture, it is reported as published before
            // bragCallback is cleared below.
            if (completionGesture != null) {
                // A "cancel" gesture is reported with a null result code rather than UserCanceled,
                // so the callback must accept a null argument.
                if (completionGesture.equals("cancel")) {
                    Logger.warnTagged(FacebookManager.TAG, "User canceled the share");
                    if (manager.bragCallback != null) {
                        manager.bragCallback.onPublishError(null);
                    }
                } else {
                    // Any gesture other than "cancel" counts as a successful share.
                    Logger.warnTagged(FacebookManager.TAG, "User shared!!");
                    if (manager.bragCallback != null) {
                        manager.bragCallback.onPublished();
                    }
                }
            } else {
                Logger.warnTagged(FacebookManager.TAG, "Share completed without a gesture");
                if (manager.bragCallback != null) {
                    manager.bragCallback.onPublished();
                }
            }
        } else {
            // When the dialog did not complete, the error is also reported with a null result
            // code.
            Logger.warnTagged(FacebookManager.TAG,
                    "Something's not right - we got onComplete but nativeDialogCompletionGesture is false");
            if (manager.bragCallback != null) {
                manager.bragCallback.onPublishError(null);
            }
        }

        // Runs on every path, after the report has been made.
        manager.bragCallback = null;
    }
}
