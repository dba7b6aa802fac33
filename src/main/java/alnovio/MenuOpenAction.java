/*
 * Menu action that sends a service event through the video poker application and then shows a
 * dialog through ScreenNavigator with a null argument. It does this only when the host is the slot
 * machines menu activity.
 */
package alnovio;

import com.telletia.slotmachines.activities.SlotMachinesMenuActivity;
import com.telletia.videopoker.application.VideoPokerApplication;

class MenuOpenAction extends ActionResult {
   final MenuActionFactory owner;
   private final ScreenHost activity;
   
   MenuOpenAction(MenuActionFactory owner, ScreenHost activity) {
      this.owner = owner;
      this.activity = activity;
   }
   
   @Override
   protected boolean execute() {
      // Any other host makes execute do nothing apart from returning false.
      if (activity instanceof SlotMachinesMenuActivity) {
         VideoPokerApplication.getInstance2().sendServiceEvent();
         ScreenNavigator.getInstance().showDialog((SlotMachinesMenuActivity) activity, null);
      }
      return false;
   }
}
