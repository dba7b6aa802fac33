/*
 * Menu action that starts an account upgrade of request type 1 for its host through
 * MenuActionFactory.showPopup.
 */
package alnovio;

class ExitAction2 extends ActionResult {
   final MenuActionFactory owner;
   private final ScreenHost activity;
   
   ExitAction2(MenuActionFactory owner, ScreenHost activity) {
      this.owner = owner;
      this.activity = activity;
   }
   
   @Override
   protected boolean execute() {
      owner.showPopup(activity, 1);
      return false;
   }
}
