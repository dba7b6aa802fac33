/*
 * Event type set with the single value ENTER_FRAME.
 */
package alnovio;

public enum EventType {
    ENTER_FRAME
}
