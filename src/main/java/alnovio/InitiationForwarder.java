/*
 * Relays each initiation callback from the billing client to the provider's listener field, read
 * at call time, so replacing that field redirects later callbacks; a null field throws
 * NullPointerException.
 */
package alnovio;

class InitiationForwarder implements PurchaseListener3 {
    final GoogleBillingProvider provider;

    InitiationForwarder(GoogleBillingProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onSuccess(BillingResult result) {
        this.provider.listener.onSuccess(result);
    }

    @Override
    public void onError(BillingException2 exception) {
        this.provider.listener.onError(exception);
    }

    @Override
    public void onPurchaseDone(BillingResult result) {
        this.provider.listener.onPurchaseDone(result);
    }
}
