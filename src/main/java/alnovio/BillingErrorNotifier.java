/*
 * Runnable that gives a stored billing error to a SKU details listener's onError when run, and
 * does nothing if the listener is null.
 */
package alnovio;

class BillingErrorNotifier
  implements Runnable
{
  final GoogleInAppBilling owner;
  private final SkuDetailsListener listener;
  private final BillingException2 error;

  BillingErrorNotifier(GoogleInAppBilling paramGoogleInAppBilling, SkuDetailsListener paramSkuDetailsListener, BillingException2 paramBillingException2)
  {
    this.owner = paramGoogleInAppBilling;
    this.listener = paramSkuDetailsListener;
    this.error = paramBillingException2;
  }

  @Override
  public void run()
  {
    if (this.listener != null)
      this.listener.onError(this.error);
  }
}
