/*
 * Reports a completed account switch: the request's listener receives onSwitchSuccess, then an
 * account-switched message with the request and the account goes on the owner's bus.
 */
package alnovio;

class AccountSwitchSuccessTask implements Runnable {
    final AccountManager2 owner;
    private final AccountRequest request;
    private final AccountInfo account;
  
    AccountSwitchSuccessTask(AccountManager2 owner, AccountRequest request, AccountInfo account) {
      this.owner = owner;
      this.request = request;
      this.account = account;
    }
  
    @Override
    public void run() {
      // A listener set on the request must be an ExtendedAccountListener, because it is cast to
      // one before the call.
      if (request.getListener() != null) {
        AppLog.warn(owner.TAG, new Object[] { "Notifing switch success to listener" });
        ((ExtendedAccountListener)request.getListener()).onSwitchSuccess(request, account);
      }
      owner.getMessageBus().send(new ServerResponseMessage(ServiceMessage.SM_USER_ACCOUNT_SWITCHED, request, account));
    }
}
