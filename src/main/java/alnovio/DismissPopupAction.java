/*
 * Menu action that gets the Google Play Games manager for the host and opens its achievements view
 * with no listener; execute returns false.
 */
package alnovio;

class DismissPopupAction extends ActionResult {
   final MenuActionFactory owner;
   private final ScreenHost activity;
   
   DismissPopupAction(MenuActionFactory owner, ScreenHost activity) {
      this.owner = owner;
      this.activity = activity;
   }
   
   @Override
   protected boolean execute() {
      PlayGamesManager manager = ThirdPartyLoginController.getGoogleManager(activity);
      // Shows the achievements with no callback.
      manager.showAchievements((ExtendedAccountListener) null);
      return false;
   }
}
