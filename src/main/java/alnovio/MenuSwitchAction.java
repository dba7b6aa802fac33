/*
 * Menu action that, from the slot machines menu activity, hides the loading screen and then builds
 * screen 100 and registers it with the host.
 */
package alnovio;

import com.telletia.slotmachines.activities.SlotMachinesMenuActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;

class MenuSwitchAction extends ActionResult {
   final MenuActionFactory owner;
   private final ScreenHost activity;
   
   MenuSwitchAction(MenuActionFactory owner, ScreenHost activity) {
      this.owner = owner;
      this.activity = activity;
   }
   
   @Override
   protected boolean execute() {
      // Any other host skips both steps, so the loading screen is left as it is.
      if (activity instanceof SlotMachinesMenuActivity) {
         SlotMachinesApplication.getSlotsInstance().hideLoadingScreen();
         ScreenParamsBuilder cb = ScreenRouter.buildScreen(activity, 100);
         ScreenParams screen = cb.build();
         activity.registerHandler(screen);
      }
      return false;
   }
}
