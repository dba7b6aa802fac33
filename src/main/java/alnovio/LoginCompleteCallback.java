/*
 * Finishes a login once the scheduled actions complete. It clears the owner's pending callback,
 * hands the result's account to the owner, and then settles any account switch that is waiting.
 */
package alnovio;

class LoginCompleteCallback
  implements CompletionCallback
{
  final AccountManager2 owner;
  private final AccountRequest request;
  private final LoginInfo result;
  
  LoginCompleteCallback(AccountManager2 owner, AccountRequest request, LoginInfo result)
  {
    this.owner = owner;
    this.request = request;
    this.result = result;
  }
  
  @Override
  public void onComplete()
  {
    owner.pendingCallback = null;
    owner.handleAccountResult(request, result.account);
    // This account info is used for a switch only when a switch is in progress and a switch
    // request is stored. In that case the request is marked pending and processed, and the switch
    // state is reset.
    if ((owner.switchingAccount) && (owner.pendingSwitchRequest != null))
    {
      AppLog.warn(owner.TAG, new Object[] { "account_info due to switch-account identified. account_info:" + result.account });
      owner.pendingSwitchRequest.setPending(true);
      owner.handleAccountInfoResult(owner.pendingSwitchRequest, result.account);
      owner.pendingSwitchRequest = null;
      owner.switchingAccount = false;
    }
    // A nonzero value is posted on the bus as a RegistrationState.
    if (result.mustCompleteRegistration != 0) {
      owner.getMessageBus().post(new RegistrationState(result.mustCompleteRegistration));
    }
  }
}
