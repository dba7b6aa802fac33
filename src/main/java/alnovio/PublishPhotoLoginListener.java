/*
 * Continues a photo post once the login request finishes. Failure, a switched user and
 * cancellation each report a matching PublishResult, while success hands the text and bitmap to
 * manager.uiHandler.publishPhoto.
 */
package alnovio;

import android.graphics.Bitmap;

class PublishPhotoLoginListener implements ExtendedAccountListener {
    private final PublishCallback callback;
    private final String text;
    private final Bitmap photo;
    final FacebookManager manager;

    PublishPhotoLoginListener(FacebookManager facebook, PublishCallback callback, String text,
            Bitmap photo) {
        this.manager = facebook;
        this.callback = callback;
        this.text = text;
        this.photo = photo;
    }

    /**
     * Unlike the feed variant, these handlers call the publish callback without a null check, so a
     * callback is required here.
     */
    @Override
    public void onFailure(AccountRequest request, ServerErrorType errorType, String errorMessage) {
        callback.onPublishError(PublishResult.LoginFailed);
    }

    @Override
    public void onSwitchSuccess(AccountRequest request, AccountInfo account) {
        callback.onPublishError(PublishResult.UserSwitched);
    }

    @Override
    public void onCancel(AccountRequest request) {
        callback.onPublishError(PublishResult.UserCanceled);
    }

    @Override
    public void onSuccess(AccountRequest request, AccountInfo account) {
        manager.uiHandler.publishPhoto(text, photo, callback);
    }
}
