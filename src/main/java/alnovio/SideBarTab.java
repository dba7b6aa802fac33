/*
 * Tab identifiers; RightSideBar's tab switch handles the first three.
 */
package alnovio;

public enum SideBarTab {
    AUTO, BOOSTS, TOURNAMENT_TOP_PLAYERS, QUEST_TOP_PLAYERS
}
