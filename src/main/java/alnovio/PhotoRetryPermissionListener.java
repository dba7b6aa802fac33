/*
 * Result of the renewed permission request after a failed photo upload. Success and cancel both
 * retry the upload with the original bitmap and caption, and an error reports PermissionDenied.
 */
package alnovio;

class PhotoRetryPermissionListener implements SessionStatusListener {
    final PhotoRecoveryCallback recovery;
    private final PublishCallback callback;

    PhotoRetryPermissionListener(PhotoRecoveryCallback recovery, PublishCallback callback) {
        this.recovery = recovery;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        // Retry the same request now
        recovery.uploadCallback.parent.uploadPhoto();
    }

    @Override
    public void onCancel() {
        // Retry the same request
        recovery.uploadCallback.parent.uploadPhoto();
    }

    /**
     * This path ends the chain without another upload.
     */
    @Override
    public void onError() {
        if (callback != null) {
            callback.onPublishError(PublishResult.PermissionDenied);
        }
    }
}
