/*
 * Callback for a product-details query that sets each payment option's extra text to its price and
 * then tells the activity the methods arrived, passing the held message. A success does nothing
 * when the activity has no billing listener or has already loaded its methods. An error skips the
 * prices but still notifies the activity.
 */
package alnovio;

import com.telletia.infra.fragments.payment.base.BasePaymentsActivity;
import com.telletia.infra.protocol.dataobjects.PaymentMethodData;
import com.telletia.infra.protocol.dataobjects.PaymentOptionData;

import java.util.Map;

public class PaymentMethodsQueryCallback implements RequestCallback {
    final BasePaymentsActivity activity;
    private final Message2 message;
    private final PaymentMethodData data;

    public PaymentMethodsQueryCallback(BasePaymentsActivity activity, PaymentMethodData data, Message2 message) {
        this.activity = activity;
        this.data = data;
        this.message = message;
    }

    @Override
    public void onSuccess(Map<String, SkuDetails> response) {
        AppLog.warnTagged(BasePaymentsActivity.getTag(), new Object[]{">>> Query finished."});
        if (BasePaymentsActivity.getBillingListener(this.activity) == null || BasePaymentsActivity.isMethodsLoaded(this.activity)) {
            return;
        }
        AppLog.warnTagged(BasePaymentsActivity.getTag(), new Object[]{">>> Showing payments method. "});
        for (PaymentOptionData method : this.data.paymentOptions) {
            // Each option's product id, turned into a string, must be a key in the response; for
            // example, productId 42 reads the key "42".
            method.extraText = response.get(String.valueOf(method.productId)).getPrice();
        }
        BasePaymentsActivity.notifyMethodsReceived(this.activity, this.message);
    }

    @Override
    public void onError(String error) {
        BasePaymentsActivity.notifyMethodsReceived(this.activity, this.message);
    }
}
