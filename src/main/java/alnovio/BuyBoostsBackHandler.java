/*
 * Signal handler that takes the boost purchase screen back through onBackPressed and then reports
 * the signal as not handled.
 */
package alnovio;

import com.telletia.slotmachines.activities.payments.SlotMachinesBuyBoostsActivity;

public class BuyBoostsBackHandler extends Signal2 {
    final SlotMachinesBuyBoostsActivity activity;

    public BuyBoostsBackHandler(SlotMachinesBuyBoostsActivity activity){
        this.activity = activity;
    }

    @Override
    protected boolean execute() {
        this.activity.onBackPressed();
        // Returns false, unlike OpeningBackHandler, whose execute returns true.
        return false;
    }
}
