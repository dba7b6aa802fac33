/*
 * Runs on the handler's thread and passes the whole purchase list to the batch listener, together
 * with the result list that ConsumeItemsTask built in the same order, one result per purchase.
 */
package alnovio;

import java.util.List;

class BatchCallbackNotifier
  implements Runnable
{
  final ConsumeItemsTask owner;
  private final ConsumeBatchListener listener;
  private final List<Purchase> purchases;
  private final List<BillingResult> results;

  BatchCallbackNotifier(ConsumeItemsTask paramConsumeItemsTask, ConsumeBatchListener paramConsumeBatchListener, List<Purchase> paramList, List<BillingResult> paramList1)
  {
    this.owner = paramConsumeItemsTask;
    this.listener = paramConsumeBatchListener;
    this.purchases = paramList;
    this.results = paramList1;
  }

  @Override
  public void run()
  {
    this.listener.onBatchConsumed(this.purchases, this.results);
  }
}
