/*
 * No-retry action for billing failures. It logs, sets the activity's retry flag to false and
 * reports the held BillingResult as an in-app problem. It mirrors PaymentFailureAction, which
 * instead reports a text message as an Amazon problem.
 */
package alnovio;

import com.telletia.infra.fragments.payment.base.BasePaymentsActivity;

public class PurchaseFailureAction extends Signal2 {
    final BasePaymentsActivity activity;
    private final BillingResult exception;

    public PurchaseFailureAction(BasePaymentsActivity activity, BillingResult exception) {
        this.activity = activity;
        this.exception = exception;
    }

    @Override
    protected boolean execute() {
        AppLog.warnTagged(BasePaymentsActivity.getTag(), new Object[]{">>> user doesn't want to retry, continue failure flow..."});
        BasePaymentsActivity.setWantsToRetry(this.activity, false);
        BasePaymentsActivity.notifyInAppProblem(this.activity, this.exception);
        return false;
    }
}
