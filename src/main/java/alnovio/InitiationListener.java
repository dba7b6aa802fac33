/*
 * Reacts to the outcome of starting the billing client: success marks the provider initiated and
 * restores inventory, and both error paths end the provider's flow as failed.
 */
package alnovio;

class InitiationListener implements PurchaseListener3 {
    final GoogleBillingProvider provider;

    InitiationListener(GoogleBillingProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onSuccess(BillingResult result) {
        AppLog.warnTagged(GoogleBillingProvider.LOG_TAG, ">>> onInitiationSuccess()",
            "result=", result);
        // initiated is set before queryInventory, so isAvailable already returns true while the
        // restore flow runs.
        this.provider.initiated = true;
        this.provider.queryInventory();
    }

    @Override
    public void onError(BillingException2 exception) {
        AppLog.log(GoogleBillingProvider.LOG_TAG,
            new StringBuilder(
                ">>> Google In-App billing failed initiating! exception=")
                .append(exception).toString());
        this.provider.finishFailure();
    }

    @Override
    public void onPurchaseDone(BillingResult result) {
        AppLog.log(GoogleBillingProvider.LOG_TAG,
            new StringBuilder(
                ">>> Google In-App billing IS NOT SUPPORTED! result=")
                .append(result).toString());
        // The event label joins response code and message with an underscore, e.g. code 5 with
        // message Busy gives 5_Busy.
        AppAnalytics.reportEvent2(TrackerType.INFRA, "Billing",
            "Billing_v3_Not_Supported", new StringBuilder(
                String.valueOf(result.responseCode)).append("_").append(
                result.message).toString(), null);
        this.provider.finishFailure();
    }
}
