/*
 * Callback that receives every purchase of a consume run together with its per-purchase results.
 */
package alnovio;

import java.util.List;

public abstract interface ConsumeBatchListener
{
  public abstract void onBatchConsumed(List<Purchase> paramList, List<BillingResult> paramList1);
}
