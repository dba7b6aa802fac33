/*
 * Places in the game that ask for the rate popup, each of which picks its own texts.
 */
package alnovio;

public enum RateTrigger {
    EARN_GOLD,
    LEAVE_TABLE,
    DYNAMIC_BUTTON
}
