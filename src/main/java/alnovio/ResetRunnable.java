package alnovio;

import com.telletia.slotmachines.application.SlotMachinesApplication;

/**
 * Calls reset on the object returned by getSlotDataStore when run.
 */
class ResetRunnable implements Runnable {
    final TournamentSelectionFragment fragment;

    ResetRunnable(TournamentSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        SlotMachinesApplication.getSlotsInstance().getSlotDataStore().reset();
    }
}
