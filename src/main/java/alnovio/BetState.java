/*
 * Lists the betting panel's four states: bet buttons or a collect button, each either enabled or
 * disabled.
 */
package alnovio;

public enum BetState {
    BET, DISABLED_BET, DISABLED_COLLECT, COLLECT
}
