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
      ThirdPartyLoginController manager = ThirdPartyLoginController.getGoogleManager(activity);
      // The cast picks the setListener overload for a null argument.
      manager.setListener((ExtendedAccountListener) null);
      return false;
   }
}
