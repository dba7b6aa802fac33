/*
 * Forwards billing observer events to the payments activity through static BasePaymentsActivity
 * helpers. Setup completion shows the PAYMENT_IN_PROCESS config text as the stamp. A purchase
 * update records billing event 4. A setup error clears the stamp and reports the exception's
 * result as an in-app problem. A purchase error logs the purchase outcome, then clears the stamp
 * and triggers option failure.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.fragments.payment.base.BasePaymentsActivity;

public class PurchaseListener implements BillingObserver {
    final BasePaymentsActivity activity;

    public PurchaseListener(BasePaymentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupComplete() {
        AppLog.warnTagged(
                BasePaymentsActivity.getTag(),
                new Object[]{">>> [" + GoogleBillingProvider.class.getSimpleName() + "] onPurchaseStarted()"});
        BasePaymentsActivity.notifyStamp(this.activity, BaseApplication.getInstance().getConfig().getString("PAYMENT_IN_PROCESS"));
    }

    @Override
    public void onPurchaseUpdated(BillingResult response, Purchase purchase) {
        AppLog.warnTagged(
                BasePaymentsActivity.getTag(),
                new Object[]{">>> [" + GoogleBillingProvider.class.getSimpleName() + "] onPurchaseSucceeded()"});
        // The response and purchase arguments are not examined, so every update is recorded as a
        // success.
        BasePaymentsActivity.logBillingEvent(4, "Success");
    }

    @Override
    public void onSetupError(BillingException2 exception) {
        AppLog.warnTagged(
                BasePaymentsActivity.getTag(),
                new Object[]{">>> [" + GoogleBillingProvider.class.getSimpleName() + "] onPurchaseFailed()", "exception=",
                        exception});
        BasePaymentsActivity.triggerClearStamp(this.activity);
        BasePaymentsActivity.notifyInAppProblem(this.activity, exception.getResult());
    }

    @Override
    public void onPurchaseError(BillingException2 exception) {
        AppLog.warnTagged(
                BasePaymentsActivity.getTag(),
                new Object[]{">>> [" + GoogleBillingProvider.class.getSimpleName() + "] onPurchaseCanceled()", "exception=",
                        exception});
        // Requires a selected option on the activity, read twice for its sku and price, together
        // with the payment currency, the error's response code and the server payload.
        BasePaymentsActivity.logPurchaseOutcome(4, BasePaymentsActivity.getPaymentCurrency(this.activity), BasePaymentsActivity.getSelectedOption(this.activity).getSku(),
                exception.getResult().getResponse(), BasePaymentsActivity.getSelectedOption(this.activity).getPrice(), BasePaymentsActivity.getServerPayload(this.activity));
        BasePaymentsActivity.triggerClearStamp(this.activity);
        BasePaymentsActivity.triggerOptionFailure(this.activity);
    }

}
