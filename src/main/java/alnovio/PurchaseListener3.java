/*
 * Callback for a purchase flow, with separate success, purchase done and error methods.
 */
package alnovio;

public abstract interface PurchaseListener3
{
  public abstract void onError(BillingException2 paramBillingException2);

  public abstract void onSuccess(BillingResult paramBillingResult);

  public abstract void onPurchaseDone(BillingResult paramBillingResult);
}
