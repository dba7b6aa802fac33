/*
 * Wrapper that MenuActionFactory puts around the base result of a SwitchAndRelogin action.
 */
package alnovio;

import com.telletia.slotmachines.application.SlotMachinesApplication;

class SlotCloseAction extends ActionResult {
   final MenuActionFactory owner;
   private final Signal2 fallback;
   
   SlotCloseAction(MenuActionFactory owner, Signal2 fallback) {
      this.owner = owner;
      this.fallback = fallback;
   }
   
   @Override
   protected boolean execute() {
      // The slot config is stopped before the wrapped base action runs, so the base action runs
      // after the stop.
      SlotMachinesApplication.getSlotsInstance().getSlotConfig().stop();
      fallback.triggerWithoutValue();
      return false;
   }
}
