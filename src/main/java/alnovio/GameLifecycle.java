/*
 * Declares the hook the pinger calls before it attempts to reconnect.
 */
package alnovio;

public interface GameLifecycle
{
	void onReconnecting();
}
