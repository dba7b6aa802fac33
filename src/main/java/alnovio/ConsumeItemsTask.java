/*
 * Runs on the thread that ConsumeStarter starts and consumes each purchase in turn, then reports
 * back through the handler. For each purchase it calls GoogleInAppBilling.consumePurchaseFor and
 * records either a result with code 0 or the result carried by the thrown BillingException2, so
 * the result list matches the purchase list index for index. After the loop it posts the
 * single-item notifier and the batch notifier, each only when its listener is non-null, and both
 * share the same result list.
 */
package alnovio;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ConsumeItemsTask
  implements Runnable
{
  final ConsumeStarter owner;
  private final List<Purchase> purchases;
  private final ConsumeListener2 consumeListener;
  private final Handler handler;
  private final ConsumeBatchListener batchListener;

  ConsumeItemsTask(ConsumeStarter paramConsumeStarter, List<Purchase> paramList, ConsumeListener2 paramConsumeListener2, Handler paramHandler, ConsumeBatchListener paramConsumeBatchListener)
  {
    this.owner = paramConsumeStarter;
    this.purchases = paramList;
    this.consumeListener = paramConsumeListener2;
    this.handler = paramHandler;
    this.batchListener = paramConsumeBatchListener;
  }

  @Override
  public void run()
  {
    List localList = new ArrayList();

    Iterator localIterator = this.purchases.iterator();

    while (localIterator.hasNext())
    {
      Purchase localPurchase = (Purchase)localIterator.next();

      try
      {
        // A failure for one purchase is caught per item, so the loop still goes on to the
        // remaining purchases.
        GoogleInAppBilling.consumePurchaseFor(this.owner.owner, localPurchase);
        AppLog.warn(GoogleInAppBilling.TAG, new Object[] { ">>> Item " + localPurchase.getProductId() + " consumed successfully" });

        localList.add(new BillingResult(0, "Item " + localPurchase.getProductId() + " was consumed."));
      }
      catch (BillingException2 localBillingException2)
      {
        AppLog.log(GoogleInAppBilling.TAG, ">>> Failed consuming item " + localPurchase.getProductId());
        localList.add(localBillingException2.getResult());
      }

    }

    AppLog.warn(GoogleInAppBilling.TAG, new Object[] { ">>> Finished consuming items..." });

    if (this.consumeListener != null)
      this.handler.post(new ConsumeCallbackNotifier(this, this.consumeListener, this.purchases, localList));

    if (this.batchListener != null)
      this.handler.post(new BatchCallbackNotifier(this, this.batchListener, this.purchases, localList));
  }
}
