/*
 * Runnable that hands the parsed SKU map to the listener, with a BillingResult built from the
 * response code and a null message. It skips a null listener.
 */
package alnovio;

import java.util.HashMap;

class SkuDetailsSuccessNotifier
  implements Runnable
{
  final QuerySkuDetailsTask owner;
  private final SkuDetailsListener listener;
  private final int responseCode;
  /**
   * Raw HashMap that QuerySkuDetailsTask fills with SkuDetails keyed by SKU.
   */
  private final HashMap skuMap;

  SkuDetailsSuccessNotifier(QuerySkuDetailsTask paramQuerySkuDetailsTask, SkuDetailsListener paramSkuDetailsListener, int paramInt, HashMap paramHashMap)
  {
    this.owner = paramQuerySkuDetailsTask;
    this.listener = paramSkuDetailsListener;
    this.responseCode = paramInt;
    this.skuMap = paramHashMap;
  }

  @Override
  public void run()
  {
    if (this.listener != null)
      this.listener.onSkuDetailsLoaded(new BillingResult(this.responseCode, null), this.skuMap);
  }
}
