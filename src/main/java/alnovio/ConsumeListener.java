/*
 * Handles the end of an asynchronous purchase consumption that GoogleBillingProvider.processResult
 * starts. For a valid result it decrypts the purchase's developer payload through the provider and
 * logs the purchase result with the amount from the verified outcome. It then reports success, or
 * the result message, to the optional ActionListener.
 */
package alnovio;

import com.telletia.infra.fragments.payment.base.BasePaymentsActivity;

class ConsumeListener implements ConsumeListener2 {
    final GoogleBillingProvider provider;
    private final PurchaseOutcome outcome;
    private final ActionListener listener;

    ConsumeListener(GoogleBillingProvider provider, PurchaseOutcome outcome,
                    ActionListener listener) {
        this.provider = provider;
        this.outcome = outcome;
        this.listener = listener;
    }

    @Override
    public void onConsumed(Purchase purchase, BillingResult result) {
        AppLog.warnTagged(GoogleBillingProvider.LOG_TAG,
            ">>> Consumption of purchase has finished", "purchase=", purchase,
            "result=", result, "success=", Boolean.valueOf(result.isSuccess()));
        // The purchase result is logged for any valid result, even an unsuccessful one; success is
        // checked separately below.
        if (result.isValid()) {
            String decryptedPayload;
            // A payload that fails to parse or decrypt is logged and replaced by null, so the
            // purchase result is still logged.
            try {
                decryptedPayload = this.provider.decryptDeveloperPayload(
                    purchase.getDeveloperPayload());
            } catch (ProtocolException parseError) {
                AppLog.log(GoogleBillingProvider.LOG_TAG,
                    "Parsing of the developer payload failed");
                decryptedPayload = null;
            } catch (Exception e) {
                AppLog.log(GoogleBillingProvider.LOG_TAG,
                    "Decryption of developer payload failed");
                decryptedPayload = null;
            }
            BasePaymentsActivity.logPurchaseResult(4, 5,
                this.outcome.purchaseAmount, result.getMessage(),
                purchase.getProductId(), decryptedPayload);
        }

        // The listener may be null; on failure it receives the result's message as the reason.
        if (this.listener != null) {
            if (result.isSuccess()) {
                this.listener.onResult(true, null);
            } else {
                this.listener.onResult(false, result.getMessage());
            }
        }
    }
}
