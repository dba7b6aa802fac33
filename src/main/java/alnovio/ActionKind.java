/*
 * Menu action kinds that MenuActionFactory maps action names onto; UNKNOWN stands for a name no
 * other kind matched.
 */
package alnovio;

public enum ActionKind {
   EnterVideoPoker, EnterSlotSelection, Leaderboard, EnterWheelOfFortune, 
   ServerPopup, UpgradeToFBAccount, SlotRateUs, JoinATournament, OpenTournamentsHistory,
   BackAction, UpgradeToGPlusAccount, GPShowLeaderboard, GPShowAchievements, UNKNOWN;
}
