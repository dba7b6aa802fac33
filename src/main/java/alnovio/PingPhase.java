/*
 * The action PingTask takes on its next tick: ping or reconnect.
 */
package alnovio;

public enum PingPhase {
	Ping,
	Reconnect
}
