/*
 * Confirms the payment row currently selected on the payment screen: a click passes that row's
 * option to bindPayment. It does nothing while no row has been selected.
 */
package alnovio;

import android.view.View;

import com.telletia.slotmachines.activities.payments.SlotMachinesPaymentActivity;

public class PaymentMethodSelectListener implements View.OnClickListener {
    final SlotMachinesPaymentActivity activity;
    private PaymentMethodSelectListener(SlotMachinesPaymentActivity arg2) {
        this.activity = arg2;
    }

    /**
     * The second argument is ignored; only the activity is kept.
     */
    public PaymentMethodSelectListener(SlotMachinesPaymentActivity arg2, PaymentMethodSelectListener other) {
        this(arg2);
    }

    @Override
    public void onClick(View v) {
        if(SlotMachinesPaymentActivity.getCurrentItem(this.activity) != null) {
            SlotMachinesPaymentActivity.bindPayment(this.activity, SlotMachinesPaymentActivity.getCurrentItem(this.activity).paymentMethod);
        }
    }

}
