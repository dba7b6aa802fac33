/*
 * Menu action that opens a single Play Games leaderboard by id, with a null callback.
 */
package alnovio;

class LeaderboardAction extends ActionResult {
   final MenuActionFactory owner;
   private final String leaderboardId;
   private final ScreenHost activity;
   
   LeaderboardAction(MenuActionFactory owner, String leaderboardId, ScreenHost activity) {
      this.owner = owner;
      this.leaderboardId = leaderboardId;
      this.activity = activity;
   }
   
   @Override
   protected boolean execute() {
      // With a null id, execute does nothing and still returns false.
      if (leaderboardId != null) {
         ThirdPartyLoginController.getGoogleManager(activity).showLeaderboardWithCallback(leaderboardId, null);
      }
      return false;
   }
}
