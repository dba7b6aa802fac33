/*
 * Action for the retry branch. It logs the activity's selected payment method, then asks the
 * activity to run the payment option again; execute returns false.
 */
package alnovio;

import com.telletia.infra.fragments.payment.base.BasePaymentsActivity;

public class RetryLastPaymentAction extends Signal2 {
    final BasePaymentsActivity activity;

    public RetryLastPaymentAction(BasePaymentsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected boolean execute() {
        AppLog.warnTagged(BasePaymentsActivity.getTag(), new Object[]{">>> retrying last payment option...", "mLastPaymentMethod=", BasePaymentsActivity.getSelectedMethod(this.activity)});
        BasePaymentsActivity.triggerExecutePaymentOption(this.activity);
        return false;
    }
}
