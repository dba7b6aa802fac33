/*
 * Account listener with two extra callbacks: one for a cancelled request and one for a finished
 * account switch.
 */
package alnovio;

public abstract interface ExtendedAccountListener
  extends AccountListener
{
  public abstract void onCancel(AccountRequest request);
  
  @Override
  public abstract void onSuccess(AccountRequest request, AccountInfo account);
  
  public abstract void onSwitchSuccess(AccountRequest request, AccountInfo account);
}
