/*
 * The two phases GamePinger alternates through: send a ping, then reconnect.
 */
package alnovio;

public enum PingerState
{
	Ping,
	Reconnect,
}
