package alnovio;

import com.telletia.slotmachines.activities.GameActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;

/**
 * Used when the requested slot is already open in the GameActivity.
 */
class SlotPlayAction extends ActionResult {
   final MenuActionFactory owner;
   private final ScreenHost activity;
   private final String slotId;
   private final int tournamentTypeId;
   
   SlotPlayAction(MenuActionFactory owner, ScreenHost activity, String slotId, int tournamentTypeId) {
      this.owner = owner;
      this.activity = activity;
      this.slotId = slotId;
      this.tournamentTypeId = tournamentTypeId;
   }
   
   @Override
   protected boolean execute() {
      GameActivity gameActivity = (GameActivity) activity;
      // Runs only while resumed is false. Setting the flag first makes a repeated execute do
      // nothing. The seat request uses the activity's tableId, which matched slotId when this was
      // created.
      if (!gameActivity.resumed) {
         gameActivity.resumed = true;
         SlotFunnelTracker.reportSlotStep(16, slotId);
         SlotMachinesApplication.getSlotsInstance().getSlotDataStore().showCountPopup(gameActivity.tableId, tournamentTypeId);
      }
      return false;
   }
}
