/*
 * Runnable that QuerySkuDetailsTask posts on a nonzero response code. When run, it builds a
 * BillingException2 from that code and a fixed message for onError, and skips a null listener.
 */
package alnovio;

class SkuDetailsErrorNotifier
  implements Runnable
{
  final QuerySkuDetailsTask owner;
  private final SkuDetailsListener listener;
  private final int errorCode;

  SkuDetailsErrorNotifier(QuerySkuDetailsTask paramQuerySkuDetailsTask, SkuDetailsListener paramSkuDetailsListener, int paramInt)
  {
    this.owner = paramQuerySkuDetailsTask;
    this.listener = paramSkuDetailsListener;
    this.errorCode = paramInt;
  }

  @Override
  public void run()
  {
    if (this.listener != null)
      this.listener.onError(new BillingException2(this.errorCode, "querySkuDetails() failed."));
  }
}
