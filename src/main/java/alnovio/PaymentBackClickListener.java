/*
 * Sends a click on the payment screen's back control through the activity's onBackPressed, so it
 * matches the hardware back path.
 */
package alnovio;

import android.view.View;

import com.telletia.slotmachines.activities.payments.SlotMachinesPaymentActivity;

public class PaymentBackClickListener implements View.OnClickListener{
    final SlotMachinesPaymentActivity activity;

    public PaymentBackClickListener(SlotMachinesPaymentActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
