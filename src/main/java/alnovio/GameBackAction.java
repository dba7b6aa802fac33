/*
 * Wrapper that MenuActionFactory puts around the base result of a CloseScreen action. It keeps
 * that base result as a fallback.
 */
package alnovio;

import com.telletia.slotmachines.activities.GameActivity;

class GameBackAction extends ActionResult {
   final MenuActionFactory owner;
   private final ScreenHost activity;
   private final Signal2 fallback;
   
   GameBackAction(MenuActionFactory owner, ScreenHost activity, Signal2 fallback) {
      this.owner = owner;
      this.activity = activity;
      this.fallback = fallback;
   }
   
   @Override
   protected boolean execute() {
      // In a game activity the game is exited directly, and the wrapped base action is not run.
      // Any other host runs the fallback instead.
      if (activity instanceof GameActivity) {
         ((GameActivity) activity).exitGame();
      } else {
         fallback.triggerWithoutValue();
      }
      return false;
   }
}
