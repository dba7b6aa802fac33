/*
 * Passes the results of a SKU details query to an optional RequestCallback: the loaded map on
 * success, or a message built from the error's response code and message.
 */
package alnovio;

import java.util.HashMap;

class SkuDetailsCallback implements SkuDetailsListener {
    final SkuDetailsTask parent;
    private final RequestCallback callback;

    SkuDetailsCallback(SkuDetailsTask parent, RequestCallback callback) {
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    public void onSkuDetailsLoaded(BillingResult billingResult,
                                   HashMap<String, SkuDetails> skuDetails) {
        if (this.callback != null) {
            this.callback.onSuccess(skuDetails);
        }
    }

    @Override
    public void onError(BillingException2 exception) {
        if (this.callback != null) {
            // For example, code 6 with message Error gives "Google result code: 6 message: Error".
            this.callback.onError(new StringBuilder("Google result code: ").append(
                exception.result.responseCode).append(" message: ").append(
                exception.result.message).toString());
        }
    }
}
