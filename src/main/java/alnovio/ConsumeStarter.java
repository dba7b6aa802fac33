/*
 * When run, builds a Handler for its own thread and starts a new thread running ConsumeItemsTask,
 * whose callbacks come back through that handler. The running thread needs a Looper, because the
 * no-argument Handler constructor throws without one.
 */
package alnovio;

import android.os.Handler;

import java.util.List;

class ConsumeStarter
  implements Runnable
{
  final GoogleInAppBilling owner;
  private final List<Purchase> purchases;
  private final ConsumeListener2 consumeListener;
  private final ConsumeBatchListener batchListener;

  ConsumeStarter(GoogleInAppBilling paramGoogleInAppBilling, List<Purchase> paramList, ConsumeListener2 paramConsumeListener2, ConsumeBatchListener paramConsumeBatchListener)
  {
    this.owner = paramGoogleInAppBilling;
    this.purchases = paramList;
    this.consumeListener = paramConsumeListener2;
    this.batchListener = paramConsumeBatchListener;
  }

  @Override
  public void run()
  {
    // The handler is bound to the current thread so results are posted back to it.
    Handler localHandler = new Handler();
    new Thread(new ConsumeItemsTask(this, this.purchases, this.consumeListener, localHandler, this.batchListener)).start();
  }
}
