/*
 * Result of the renewed permission request after a failed feed post. Success and cancel both
 * repost through the original FeedPermissionListener, while an error reports PermissionDenied.
 */
package alnovio;

class FeedRetryPermissionListener implements SessionStatusListener {
    final FeedRecoveryCallback recovery;
    private final PublishCallback callback;

    FeedRetryPermissionListener(FeedRecoveryCallback recovery, PublishCallback callback) {
        this.recovery = recovery;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        // Retry the same request now
        recovery.postCallback.permissionListener.postFeed();
    }

    @Override
    public void onCancel() {
        // Retry the same request
        recovery.postCallback.permissionListener.postFeed();
    }

    /**
     * Nothing is reposted here, so this ends the retry chain.
     */
    @Override
    public void onError() {
        if (callback != null) {
            callback.onPublishError(PublishResult.PermissionDenied);
        }
    }
}
