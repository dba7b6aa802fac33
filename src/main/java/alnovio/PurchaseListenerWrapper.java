/*
 * Wraps a caller's PurchaseListener for one purchase flow: each callback is logged between banner
 * lines and forwarded when a listener was given. A successful purchase update is first sent for
 * server verification, marked stale, before the caller hears of it.
 */
package alnovio;

class PurchaseListenerWrapper implements BillingObserver {
    final GoogleBillingProvider provider;
    private final String sku;
    private final PurchaseListener listener;

    PurchaseListenerWrapper(GoogleBillingProvider provider, PurchaseListener listener, String sku) {
        this.provider = provider;
        this.listener = listener;
        // purchaseGoogleItem2 passes its productId here, so this field holds the product id and is
        // sent as the receipt data for verification.
        this.sku = sku;
    }

    @Override
    public void onSetupComplete() {
        AppLog.warnTagged(GoogleBillingProvider.LOG_TAG,
            "----------------- onPurchaseStarted() -------------------");
        if (this.listener != null) {
            this.listener.onSetupComplete();
        }

        AppLog.warnTagged(GoogleBillingProvider.LOG_TAG,
            "---------------------------------------------------------");
    }

    @Override
    public void onPurchaseUpdated(BillingResult result, Purchase purchase) {
        AppLog.warnTagged(GoogleBillingProvider.LOG_TAG,
            "----------------- onPurchaseSucceeded() -------------------");
        AppLog.warnTagged(GoogleBillingProvider.LOG_TAG, "result=", result, "purchase=",
            purchase);
        AppLog.warnTagged(GoogleBillingProvider.LOG_TAG,
            "Trying to send purchase for server verification");
        // Verification runs first, so the purchase is already in the pending map when the caller's
        // listener runs; failures in it are only logged and never reach the listener.
        this.provider.sendForVerification(purchase, this.sku, true);
        if (this.listener != null) {
            this.listener.onPurchaseUpdated(result, purchase);
        }

        AppLog.warnTagged(GoogleBillingProvider.LOG_TAG,
            "---------------------------------------------------------");
    }

    @Override
    public void onSetupError(BillingException2 exception) {
        AppLog.warnTagged(GoogleBillingProvider.LOG_TAG,
            "----------------- onPurchaseFailed() -------------------");
        AppLog.warnTagged(GoogleBillingProvider.LOG_TAG, "exception=", exception);
        if (this.listener != null) {
            this.listener.onSetupError(exception);
        }

        AppLog.warnTagged(GoogleBillingProvider.LOG_TAG,
            "--------------------------------------------------------");
    }

    /**
     * The exception is forwarded without being logged, unlike onSetupError.
     */
    @Override
    public void onPurchaseError(BillingException2 exception) {
        AppLog.warnTagged(GoogleBillingProvider.LOG_TAG,
            "----------------- onPurchaseCanceled() -------------------");
        if (this.listener != null) {
            this.listener.onPurchaseError(exception);
        }

        AppLog.warnTagged(GoogleBillingProvider.LOG_TAG,
            "---------------------------------------------------------");
    }
}
