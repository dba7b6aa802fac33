/*
 * Listener that resumes the payments activity on any result, whether it succeeded or not, and
 * pauses it on completion; the message is not read.
 */
package alnovio;

import com.telletia.infra.fragments.payment.base.BasePaymentsActivity;

public class PaymentCallbacks implements ActionListener {
    final BasePaymentsActivity activity;

    public PaymentCallbacks(BasePaymentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean wasSuccess, String message) {
        this.activity.resumeActivity();
    }

    @Override
    public void onCompleted() {
        this.activity.pauseActivity();
    }
}
