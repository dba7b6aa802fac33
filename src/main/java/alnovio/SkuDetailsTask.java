/*
 * Signal task that starts a SKU details query on the provider's billing client, with results
 * delivered through SkuDetailsCallback.
 */
package alnovio;

import java.util.ArrayList;

class SkuDetailsTask extends Signal2 {
    final GoogleBillingProvider provider;
    private final ArrayList skus;
    private final RequestCallback callback;

    SkuDetailsTask(GoogleBillingProvider provider, ArrayList skus, RequestCallback callback) {
        this.provider = provider;
        this.skus = skus;
        this.callback = callback;
    }

    @Override
    protected boolean execute() {
        // A false return means the query was not started, and the callback gets an error at once;
        // execute returns false either way.
        if (!this.provider.billingClient.querySkuDetails(this.skus,
            new SkuDetailsCallback(this, this.callback))
            && this.callback != null) {
            this.callback.onError(
                "Google query returned false, either the service is busy or the service is null");
        }
        return false;
    }
}
