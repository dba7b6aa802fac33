package alnovio;

/**
 * A {@link RecoveryCallback} that,
 * when retried, will show the Facebook request dialog again.
 */
class RetryRequestCallback implements RecoveryCallback {
    final RequestDialogCompleteListener completeListener;
    private final PermissionsListener callback;

    RetryRequestCallback(RequestDialogCompleteListener listener, PermissionsListener callback) {
        this.completeListener = listener;
        this.callback = callback;
    }

    /**
     * Reopens the dialog with the title, message, recipients and data held by the original
     * RequestDialogListener.
     */
    @Override
    public void onRetry() {
        // Display the dialog again
        completeListener.requestListener.showDialog();
    }

    /**
     * Skip sends no report to callback.
     */
    @Override
    public void onSkip() {
    }

    @Override
    public void onFail() {
        if (callback != null) {
            callback.onResult(PublishResult.ActionFailed);
        }
    }
}
