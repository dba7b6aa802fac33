/*
 * Action that, when executed, calls isFirstFragmentOnly on the held payments activity and returns
 * false.
 */
package alnovio;

import com.telletia.infra.fragments.payment.base.BasePaymentsActivity;

public class PaymentRefreshAction extends Signal2 {
    final BasePaymentsActivity activity;

    public PaymentRefreshAction(BasePaymentsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected boolean execute() {
        this.activity.isFirstFragmentOnly();
        return false;
    }
}
