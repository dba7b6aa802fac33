/*
 * Action that, when executed, clears the payments activity's stamp and then asks it for the
 * payment methods again; execute returns false.
 */
package alnovio;

import com.telletia.infra.fragments.payment.base.BasePaymentsActivity;

public class ClosePaymentAction extends Signal2 {
    final BasePaymentsActivity activity;

    public ClosePaymentAction(BasePaymentsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected boolean execute() {
        BasePaymentsActivity.triggerClearStamp(this.activity);
        this.activity.requestPaymentMethods();
        return false;
    }

}
