/*
 * Action that shows the RESTORING_PURCHASES config text as the activity's stamp and returns false;
 * the text is looked up again on each execute.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.fragments.payment.base.BasePaymentsActivity;

public class RestorePurchasesAction extends Signal2 {
    final BasePaymentsActivity activity;

    public RestorePurchasesAction(BasePaymentsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected boolean execute() {
        BasePaymentsActivity.notifyStamp(this.activity, BaseApplication.getInstance().getConfig().getString("RESTORING_PURCHASES"));
        return false;
    }
}
