/*
 * Account listener that remembers a list type and, on either success callback, asks the owning
 * fragment to switch to that list. Failure and cancel are ignored, so the list stays as it was.
 * navigateTo creates it.
 */
package alnovio;

class ListTypeCallback implements ExtendedAccountListener {
    final BaseOptionsFragment owner;

    private final MenuListType listType;

    ListTypeCallback(BaseOptionsFragment owner, MenuListType listType) {
        this.owner = owner;
        this.listType = listType;
    }

    @Override
    public void onFailure(AccountRequest request, ServerErrorType errorcode, String message) {}

    @Override
    public void onSwitchSuccess(AccountRequest request, AccountInfo result) {
        onSuccess(request, result);
    }

    @Override
    public void onCancel(AccountRequest request) {}

    @Override
    public void onSuccess(AccountRequest request, AccountInfo result) {
        owner.switchListType(listType);
    }
}
