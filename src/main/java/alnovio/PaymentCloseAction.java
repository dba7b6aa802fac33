/*
 * Action that asks the payments activity for its payment methods again, without clearing the stamp
 * as ClosePaymentAction does; execute returns false.
 */
package alnovio;

import com.telletia.infra.fragments.payment.base.BasePaymentsActivity;

public class PaymentCloseAction extends Signal2 {
    final BasePaymentsActivity activity;

    public PaymentCloseAction(BasePaymentsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected boolean execute() {
        this.activity.requestPaymentMethods();
        return false;
    }
}
