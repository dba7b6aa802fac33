/*
 * Continues a feed post once the login request finishes. Failure, a switched user and cancellation
 * each end with a matching PublishResult, while success publishes the stored FeedPostData through
 * manager.uiHandler.
 */
package alnovio;

class PublishParamsLoginListener implements ExtendedAccountListener {
    private final PublishCallback callback;
    private final FeedPostData params;
    final FacebookManager manager;

    PublishParamsLoginListener(FacebookManager facebook, PublishCallback callback, FeedPostData params) {
        this.manager = facebook;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void onFailure(AccountRequest request, ServerErrorType errorType, String errorMessage) {
        if (callback != null) {
            callback.onPublishError(PublishResult.LoginFailed);
        }
    }

    /**
     * A switched account is reported as an error, so no post is made for the new user.
     */
    @Override
    public void onSwitchSuccess(AccountRequest request, AccountInfo account) {
        if (callback != null) {
            callback.onPublishError(PublishResult.UserSwitched);
        }
    }

    @Override
    public void onCancel(AccountRequest request) {
        if (callback != null) {
            callback.onPublishError(PublishResult.UserCanceled);
        }
    }

    @Override
    public void onSuccess(AccountRequest request, AccountInfo account) {
        publishAfterLogin(params, callback);
    }

    private void publishAfterLogin(FeedPostData actualParams, PublishCallback callback) {
        // The fallback flag chooses the path: false takes the foreground path and true takes the
        // background path, with the same parameters and callback either way.
        if (!actualParams.fallback) {
            manager.uiHandler.publishInForeground(actualParams, callback);
        } else {
            manager.uiHandler.publishInBackground(actualParams, callback);
        }
    }
}
