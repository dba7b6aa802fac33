/*
 * Menu action that hands control to the host's own back-press handling; execute returns false.
 */
package alnovio;

class BackPressAction extends ActionResult {
   final MenuActionFactory owner;
   private final ScreenHost activity;
   
   BackPressAction(MenuActionFactory owner, ScreenHost activity) {
      this.owner = owner;
      this.activity = activity;
   }
   
   @Override
   protected boolean execute() {
      activity.onBackPressed();
      return false;
   }
}
