/*
 * Action that triggers back navigation on the payments activity when executed; execute returns
 * false.
 */
package alnovio;

import com.telletia.infra.fragments.payment.base.BasePaymentsActivity;

public class PaymentCancelAction extends Signal2 {
    final BasePaymentsActivity activity;

    public PaymentCancelAction(BasePaymentsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected boolean execute() {
        BasePaymentsActivity.triggerBackNavigation(this.activity);
        return false;
    }

}
