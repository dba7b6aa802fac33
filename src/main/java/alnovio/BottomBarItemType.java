/*
 * Kinds of bottom-bar control, each mapped to its own button images.
 */
package alnovio;

public enum BottomBarItemType {
    LINES,
    COINS,
    BET_MAX,
    SPIN,
    STOP,
    FREE_SPIN
}
