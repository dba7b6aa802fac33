/*
 * Callback that receives an account request's outcome: the resulting account, or an error type and
 * a message.
 */
package alnovio;

public abstract interface AccountListener
{
  public abstract void onSuccess(AccountRequest request, AccountInfo account);
  
  public abstract void onFailure(AccountRequest request, ServerErrorType error, String message);
}
