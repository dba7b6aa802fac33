/*
 * Logout listener for performSignOut: success calls the fragment's onSignOutFinished, and failure
 * is ignored.
 */
package alnovio;

class SignOutCallback implements AccountListener {
    final BaseOptionsFragment owner;

    SignOutCallback(BaseOptionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(AccountRequest request, AccountInfo result) {
        owner.onSignOutFinished();
    }

    @Override
    public void onFailure(AccountRequest request, ServerErrorType errorcode, String message) {}
}
