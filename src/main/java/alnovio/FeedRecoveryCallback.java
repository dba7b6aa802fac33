/*
 * Recovery choices after a failed feed post. Retry reposts the same data immediately, and fail
 * reports ActionFailed. Skip requests permissions again through requestPermission(true, ...) and
 * reposts from FeedRetryPermissionListener.
 */
package alnovio;

class FeedRecoveryCallback implements RecoveryCallback {
    final FeedPostCallback postCallback;
    private final PublishCallback callback;

    FeedRecoveryCallback(FeedPostCallback postCallback, PublishCallback callback) {
        this.postCallback = postCallback;
        this.callback = callback;
    }

    @Override
    public void onRetry() {
        // Retry the same request
        postCallback.permissionListener.postFeed();
    }

    /**
     * The chain of references back to the permission listener is what lets every retry reuse the
     * original post data.
     */
    @Override
    public void onSkip() {
        // Ask for permissions again
        postCallback.permissionListener.publisher.manager.requestPermission(true, new FeedRetryPermissionListener(this, callback));
    }

    @Override
    public void onFail() {
        if (callback != null) {
            callback.onPublishError(PublishResult.ActionFailed);
        }
    }
}
