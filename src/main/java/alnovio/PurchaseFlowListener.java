/*
 * Callback for loaded purchases, given a result and two inventories, or for an error.
 */
package alnovio;

public abstract interface PurchaseFlowListener
{
  public abstract void onPurchasesLoaded(BillingResult paramBillingResult, Inventory paramInventory1, Inventory paramInventory2);

  public abstract void onError(BillingException2 paramBillingException2);
}
