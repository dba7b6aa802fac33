/*
 * Callback that receives one consumed purchase together with its billing result.
 */
package alnovio;

public abstract interface ConsumeListener2
{
  public abstract void onConsumed(Purchase paramPurchase, BillingResult paramBillingResult);
}
