/*
 * Recovery choices after a failed photo upload. Retry uploads again through the original
 * PhotoPermissionListener, and fail reports ActionFailed. Skip asks for permissions again and
 * continues in PhotoRetryPermissionListener.
 */
package alnovio;

class PhotoRecoveryCallback implements RecoveryCallback {
    final PhotoUploadCallback uploadCallback;
    private final PublishCallback callback;

    PhotoRecoveryCallback(PhotoUploadCallback uploadCallback, PublishCallback callback) {
        this.uploadCallback = uploadCallback;
        this.callback = callback;
    }

    /**
     * The retried upload reuses the same bitmap and caption held by the permission listener.
     */
    @Override
    public void onRetry() {
        // Retry the same request
        uploadCallback.parent.uploadPhoto();
    }

    @Override
    public void onSkip() {
        // Ask for permissions again
        uploadCallback.parent.publisher.manager.requestPermission(true, new PhotoRetryPermissionListener(this, callback));
    }

    @Override
    public void onFail() {
        if (callback != null) {
            callback.onPublishError(PublishResult.ActionFailed);
        }
    }
}
