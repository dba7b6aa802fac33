/*
 * Runnable posted to a handler that reports only the first purchase and its result from a consume
 * run to a single-item listener.
 */
package alnovio;

import java.util.List;

class ConsumeCallbackNotifier
  implements Runnable
{
  final ConsumeItemsTask owner;
  private final ConsumeListener2 listener;
  private final List<Purchase> purchases;
  private final List<BillingResult> results;

  ConsumeCallbackNotifier(ConsumeItemsTask paramConsumeItemsTask, ConsumeListener2 paramConsumeListener2, List<Purchase> paramList, List<BillingResult> paramList1)
  {
    this.owner = paramConsumeItemsTask;
    this.listener = paramConsumeListener2;
    this.purchases = paramList;
    this.results = paramList1;
  }

  @Override
  public void run()
  {
    // Takes index 0 of both lists, so an empty purchase list makes get throw
    // IndexOutOfBoundsException when this runs.
    this.listener.onConsumed((Purchase)this.purchases.get(0), (BillingResult)this.results.get(0));
  }
}
