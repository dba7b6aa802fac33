/*
 * Callback for SKU details, giving a result and a map from SKU to details, or an error.
 */
package alnovio;

import java.util.HashMap;

public abstract interface SkuDetailsListener
{
  public abstract void onError(BillingException2 paramBillingException2);

  public abstract void onSkuDetailsLoaded(BillingResult paramBillingResult, HashMap<String, SkuDetails> paramHashMap);
}
