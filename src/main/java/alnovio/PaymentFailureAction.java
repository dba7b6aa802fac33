/*
 * Action for the no-retry branch. It logs, sets the activity's retry flag to false, and then
 * reports the stored message as an Amazon problem; execute returns false.
 */
package alnovio;

import com.telletia.infra.fragments.payment.base.BasePaymentsActivity;

public class PaymentFailureAction extends Signal2 {
    final BasePaymentsActivity activity;
    private final String message;

    public PaymentFailureAction(BasePaymentsActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    protected boolean execute() {
        AppLog.warnTagged(BasePaymentsActivity.getTag(), new Object[]{">>> user doesn't want to retry, continue failure flow..."});
        BasePaymentsActivity.setWantsToRetry(this.activity, false);
        BasePaymentsActivity.notifyAmazonProblem(this.activity, this.message);
        return false;
    }
}
