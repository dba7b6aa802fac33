/*
 * Recovery choices for a failed feed dialog: retry, fail with ActionFailed, or skip, which reports
 * nothing to the publish callback.
 */
package alnovio;

class FeedDialogRecoveryCallback implements RecoveryCallback {
    final FeedDialogCompleteListener dialogListener;
    private final FeedPostData params;
    private final PublishCallback callback;

    FeedDialogRecoveryCallback(FeedDialogCompleteListener dialogListener, FeedPostData params, PublishCallback callback) {
        this.dialogListener = dialogListener;
        this.params = params;
        this.callback = callback;
    }

    /**
     * publishInForeground checks again which dialog kind is available, so a retry may show the
     * native share dialog instead of the web dialog.
     */
    @Override
    public void onRetry() {
        // Show the dialog again
        dialogListener.publisher.publishInForeground(params, callback);
    }

    @Override
    public void onSkip() {
    }

    @Override
    public void onFail() {
        if (callback != null) {
            callback.onPublishError(PublishResult.ActionFailed);
        }
    }
}
