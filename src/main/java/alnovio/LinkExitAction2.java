/*
 * Menu action that starts an account upgrade of request type 3 for its host through
 * MenuActionFactory.showPopup.
 */
package alnovio;

class LinkExitAction2 extends ActionResult {
   final MenuActionFactory owner;
   private final ScreenHost activity;
   
   LinkExitAction2(MenuActionFactory owner, ScreenHost activity) {
      this.owner = owner;
      this.activity = activity;
   }
   
   @Override
   protected boolean execute() {
      owner.showPopup(activity, 3);
      return false;
   }
}
