/*
 * Menu action that builds screen 24 for the host and registers it with the host; execute returns
 * false.
 */
package alnovio;

class OpenScreenAction extends ActionResult {
   final MenuActionFactory owner;
   private final ScreenHost activity;
   
   OpenScreenAction(MenuActionFactory owner, ScreenHost activity) {
      this.owner = owner;
      this.activity = activity;
   }
   
   @Override
   protected boolean execute() {
      ScreenParamsBuilder cb = ScreenRouter.buildScreen(activity, 24);
      ScreenParams screen = cb.build();
      activity.registerHandler(screen);
      return false;
   }
}
