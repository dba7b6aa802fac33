package alnovio;

import android.graphics.Bitmap;

import com.facebook.Session;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;

class FacebookPublisher {
    final FacebookManager manager;
    final String tag;

    FacebookPublisher(FacebookManager facebook) {
        this.manager = facebook;
        // Gives a tag such as "FacebookManager_FacebookPublisher", which the helper listeners also
        // use for their log lines.
        this.tag = new StringBuilder(FacebookManager.class.getSimpleName())
                .append("_").append(FacebookPublisher.class.getSimpleName()).toString();
    }

    /**
     *
     * Publishing
     *
     */
    final void publishPhoto(String text, final Bitmap bitmap, final PublishCallback callback) {
        Logger.warnTagged(tag, "publishBackground()", "text=", text, "bitmap=", bitmap);
        // Write permission is requested first. PhotoPermissionListener uploads on a grant or on
        // cancel, and reports PermissionDenied on error.
        manager.requestWritePermission2(new PhotoPermissionListener(this, callback, text, bitmap));
    }

    /**
     * Publish a Facebook message asynchronously
     *
     * @param params Facebook post parameters
     * @param callback Object to notify when publish operation is complete
     */
    final void publishInBackground(FeedPostData params, final PublishCallback callback) {
        Logger.warnTagged(tag, "publishBackground()", "params=", params);
        // Same permission-first flow, ending in a POST to me/feed through FeedPermissionListener.
        manager.requestWritePermission2(new FeedPermissionListener(this, callback, params));
    }

    /**
     * Publish a Facebook message in a dialog displayed in the current Activity
     *
     * @param params Facebook post parameters
     * @param callback Object to notify when publish operation is complete
     */
    final void publishInForeground(FeedPostData params, final PublishCallback callback) {
        Logger.warnTagged(tag, "publishForeground()", "postData=", params);

        // The native share dialog is used when available, otherwise a web feed dialog on the
        // active session. Only the native path stores callback in manager.bragCallback, so a
        // second native share started before the first returns replaces it.
        if (FacebookDialog.canPresentShareDialog(manager.host.getHostActivity(), FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
            //Publish via native feature dialog.
            //Assign callback, will be called once operation is complete.
            manager.bragCallback = callback;

            //Build dialog
            FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(manager.host.getHostActivity())
                    .setCaption(params.caption)
                    .setDescription(params.description)
                    .setLink(params.link)
                    .setName(params.name)
                    .setPicture(params.picture)
                    .build();

            //Pass pending call to lifecycle helper
            manager.lifecycleHelper.trackPendingDialogCall(shareDialog.present());
        } else {
            // Only the web dialog receives params.source. The native builder does not set it.
            WebDialog feedDialog = new WebDialog.FeedDialogBuilder(manager.host.getHostActivity(), Session.getActiveSession())
                    .setCaption(params.caption)
                    .setDescription(params.description)
                    .setName(params.name)
                    .setSource(params.source)
                    .setLink(params.link)
                    .setPicture(params.picture)
                    .build();

            // The listener keeps params so that a recoverable error can call publishInForeground
            // again.
            feedDialog.setOnCompleteListener(new FeedDialogCompleteListener(this, callback, params));
            feedDialog.show();
        }
    }
}
