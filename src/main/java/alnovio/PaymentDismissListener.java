/*
 * Dialog dismiss listener that reports a dismissed purchase to the activity unless the web view
 * client reports a success URL. Closing the dialog after a success therefore does not count as a
 * dismissal.
 */
package alnovio;

import android.content.DialogInterface;

import com.telletia.infra.fragments.payment.base.BasePaymentsActivity;

public class PaymentDismissListener implements DialogInterface.OnDismissListener {
    final BasePaymentsActivity activity;
    private final PaymentWebViewClient webViewClient;

    public PaymentDismissListener(BasePaymentsActivity activity, PaymentWebViewClient client) {
        this.activity = activity;
        this.webViewClient = client;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!this.webViewClient.isSuccessUrl()) {
            BasePaymentsActivity.triggerDismissedPurchase(this.activity);
        }
    }
}
