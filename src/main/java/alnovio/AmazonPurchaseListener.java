/*
 * Receives the purchase outcome callbacks of PurchaseListener2 and forwards each one to the held
 * payments activity through static helpers on BasePaymentsActivity. A success logs a warning,
 * records billing event 10 and shows the PAYMENT_IN_PROCESS config text as the activity's stamp. A
 * failure logs and then reports a fixed failed-or-canceled message as an Amazon problem. The sku,
 * userId and receipt arguments are not read.
 */
package alnovio;

import com.amazon.inapp.purchasing.Receipt;
import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.fragments.payment.base.BasePaymentsActivity;

public class AmazonPurchaseListener implements PurchaseListener2 {
    final BasePaymentsActivity activity;

    public AmazonPurchaseListener(BasePaymentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchaseSucceeded2(String sku, String userId, Receipt receipt) {
        AppLog.warnTagged(
                BasePaymentsActivity.getTag(),
                new Object[]{">>> [" + AmazonBillingProvider.class.getSimpleName() + "] onPurchaseSucceeded()"});
        BasePaymentsActivity.logBillingEvent(10, "Success");
        BasePaymentsActivity.notifyStamp(this.activity, BaseApplication.getInstance().getConfig().getString("PAYMENT_IN_PROCESS"));
    }

    @Override
    public void onPurchaseFailed2(String sku, String userId) {
        AppLog.warnTagged(
                BasePaymentsActivity.getTag(),
                new Object[]{">>> [" + AmazonBillingProvider.class.getSimpleName() + "] onPurchaseFailed()"});
        BasePaymentsActivity.notifyAmazonProblem(this.activity, "Amazon InApp Billing: Item purchase has FAILED/CANCELED");
    }
}
