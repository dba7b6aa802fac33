/*
 * Signal handler for the opening screen that exits the whole application without a prompt when it
 * is triggered.
 */
package alnovio;

import com.telletia.slotmachines.activities.opening.SlotMachinesOpeningActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;

public class OpeningBackHandler extends Signal2 {
    /**
     * exitApp is given this activity, not the one in the activity field, which execute never
     * reads.
     */
    private final SlotMachinesOpeningActivity secondActivity;
    final SlotMachinesOpeningActivity activity;

    public OpeningBackHandler(SlotMachinesOpeningActivity arg1, SlotMachinesOpeningActivity arg3) {
        this.activity = arg1;
        this.secondActivity = arg3;
    }

    @Override
    protected boolean execute() {

        // Exits the application from the second activity without asking, and reports the
        // signal handled.
        SlotMachinesApplication.getSlotsInstance().exitApp(this.secondActivity, false);
        return true;
    }
}
