/*
 * Callbacks for billing setup completion or failure, and for purchase updates or purchase errors,
 * with each error carried as a BillingException2.
 */
package alnovio;

public abstract interface BillingObserver
{
  public abstract void onSetupComplete();

  public abstract void onSetupError(BillingException2 paramBillingException2);

  public abstract void onPurchaseUpdated(BillingResult paramBillingResult, Purchase paramPurchase);

  public abstract void onPurchaseError(BillingException2 paramBillingException2);
}
