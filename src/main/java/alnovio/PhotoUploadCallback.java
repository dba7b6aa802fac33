/*
 * Receives the photo upload response. An error goes to FacebookManager.handleRequestError with a
 * PhotoRecoveryCallback; otherwise the bitmap is recycled and the publish callback gets
 * onPublished.
 */
package alnovio;

import android.graphics.Bitmap;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;

class PhotoUploadCallback implements Request.Callback {
    final PhotoPermissionListener parent;
    private final Bitmap photo;
    private final PublishCallback callback;

    PhotoUploadCallback(PhotoPermissionListener permissionListener, Bitmap photo, PublishCallback callback) {
        this.parent = permissionListener;
        this.photo = photo;
        this.callback = callback;
    }

    @Override
    public void onCompleted(Response response) {
        FacebookRequestError requestError = response.getError();
        if (requestError != null) {
            // The bitmap is kept on error because a retry uploads it again.
            parent.publisher.manager.handleRequestError(requestError, new PhotoRecoveryCallback(this, callback));
        } else {
            Logger.warnTagged(parent.publisher.tag, ">>>>>>>>>>>> Published successfully!");
            // Recycling happens before the callback runs, so the callback must not use the bitmap
            // afterwards.
            photo.recycle();
            if (callback != null) {
                callback.onPublished();
            }
        }
    }
}
