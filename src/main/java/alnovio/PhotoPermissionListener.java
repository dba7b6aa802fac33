/*
 * Runs after a write-permission request for a photo post. Success and cancel both upload the
 * stored bitmap with the text as its caption, and an error reports PermissionDenied. uploadPhoto
 * is the entry point that PhotoRecoveryCallback and PhotoRetryPermissionListener call again to
 * retry the upload.
 */
package alnovio;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.facebook.Request;
import com.facebook.Session;

class PhotoPermissionListener implements SessionStatusListener {
    private final PublishCallback callback;
    private final String caption;
    private final Bitmap photo;
    final FacebookPublisher publisher;

    PhotoPermissionListener(FacebookPublisher publisher, PublishCallback callback, String text,
            Bitmap photo) {
        this.publisher = publisher;
        this.callback = callback;
        this.caption = text;
        this.photo = photo;
    }

    @Override
    public void onSuccess() {
        // Post immediately after permissions are granted
        Logger.warnTagged(publisher.tag, ">>>>> User granted permissions to publish...");
        uploadPhoto();
    }

    @Override
    public void onCancel() {
        Logger.warnTagged(publisher.tag, ">>>>> User already has permissions to publish...");
        uploadPhoto();
    }

    @Override
    public void onError() {
        if (callback != null) {
            callback.onPublishError(PublishResult.PermissionDenied);
        }
    }

    /**
     * Each call builds a fresh request from the same fields, so the bitmap must still be usable
     * when a retry happens. PhotoUploadCallback recycles it only after a successful upload.
     */
    final void uploadPhoto() {
        Bundle postParams = new Bundle();
        postParams.putString("caption", caption);

        // Build request and callback
        Request uploadRequest = Request.newUploadPhotoRequest(Session.getActiveSession(), photo,
                new PhotoUploadCallback(this, photo, callback));

        // Execute request
        Logger.warnTagged(publisher.tag, ">>>>> Publishing...");
        // The caption is added to the request's parameters after newUploadPhotoRequest has created
        // them.
        uploadRequest.getParameters().putAll(postParams);
        FacebookManager.executeRequest2(uploadRequest, false);
    }
}
