/*
 * Lists the action panel's states: the deal, double or draw button shown, or the double button
 * shown but disabled.
 */
package alnovio;

public enum ActionState {
    DEAL, DOUBLE, DRAW, DOUBLE_DISABLED;
}
