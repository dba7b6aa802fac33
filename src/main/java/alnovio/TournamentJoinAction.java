/*
 * Menu action for joining a tournament when the host is not already showing the requested slot. It
 * either updates the selection fragment already on screen or opens the tournament screen, code
 * 104, with the slot and type.
 */
package alnovio;

import android.os.Bundle;

import com.telletia.infra.activities.base.BaseActivity;

class TournamentJoinAction extends ActionResult {
   final MenuActionFactory owner;
   private final ScreenHost activity;
   private final int typeId;
   private final String slotId;
   
   TournamentJoinAction(MenuActionFactory owner, ScreenHost activity, int typeId, String slotId) {
      this.owner = owner;
      this.activity = activity;
      this.typeId = typeId;
      this.slotId = slotId;
   }
   
   @Override
   protected boolean execute() {
      // In state 104, the existing fragment is updated in place and no new screen is opened. This
      // relies on that fragment being present under tournamentSelectionFragment.
      if (activity.getState() == 104) {
         TournamentSelectionFragment fragment = (TournamentSelectionFragment) 
               ((BaseActivity) activity).getSupportFragmentManager().findFragmentById(ViewIds.tournamentSelectionFragment);
         fragment.setSlotSelection(typeId, slotId);
      } else {
         // Otherwise screen 104 is built with SlotId and TournamentTypeId extras. These are the
         // same key names ActionParams reads for destination 104.
         ScreenParamsBuilder cb = ScreenRouter.buildScreen(activity, 104);
         Bundle options = new Bundle();
         options.putString("SlotId", slotId);
         options.putInt("TournamentTypeId", typeId);
         cb.addExtras(options);
         activity.registerHandler(cb.build());
      }
      return false;
   }
}
