/*
 * Reports a failed account request. When run, it notifies the request's own listener, if one is
 * set, and then sends the same request, error and message on the owner's message bus. A request
 * without a listener still reaches the bus subscribers.
 */
package alnovio;

class AccountManagerFailureTask implements Runnable {
    final AccountManager2 owner;
    private final AccountRequest request;
    private final ServerErrorType error;
    private final String message;
  
    AccountManagerFailureTask(AccountManager2 owner, AccountRequest request, ServerErrorType error, String message) {
      this.owner = owner;
      this.request = request;
      this.error = error;
      this.message = message;
    }
  
    @Override
    public void run() {
      AccountListener listener = request.getListener();
      if (listener != null) {
        listener.onFailure(request, error, message);
      }
      owner.getMessageBus().send(new ServerResponseMessage(ServiceMessage.SM_USER_ACCOUNT_MANAGER_FAILED, request, error, message));
    }
}
