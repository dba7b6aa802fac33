/*
 * Signal handler that takes the payment screen back through onBackPressed, and then returns false
 * from execute.
 */
package alnovio;

import com.telletia.slotmachines.activities.payments.SlotMachinesPaymentActivity;

public class PaymentBackHandler extends Signal2 {
    final SlotMachinesPaymentActivity activity;

    public PaymentBackHandler(SlotMachinesPaymentActivity activity){
        this.activity = activity;
    }

    @Override
    protected boolean execute() {
        this.activity.onBackPressed();
        return false;
    }
}
