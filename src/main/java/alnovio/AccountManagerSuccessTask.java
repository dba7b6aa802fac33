/*
 * Reports a successful account request. When run, it hands the account to the request's listener,
 * if one is set, and then sends a success message carrying the request and the account on the
 * owner's message bus.
 */
package alnovio;

class AccountManagerSuccessTask implements Runnable {
    final AccountManager2 owner;
    private final AccountRequest request;
    private final AccountInfo account;
  
    AccountManagerSuccessTask(AccountManager2 owner, AccountRequest request, AccountInfo account) {
      this.owner = owner;
      this.request = request;
      this.account = account;
    }
  
    @Override
    public void run() {
      AccountListener listener = request.getListener();
      if (listener != null) {
        listener.onSuccess(request, account);
      }
      owner.getMessageBus().send(new ServerResponseMessage(ServiceMessage.SM_USER_ACCOUNT_MANAGER_SUCCESS, request, account));
    }
}
