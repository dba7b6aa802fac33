/*
 * Receives a posted BusMessage when CallbackHandler hands it back.
 */
package alnovio;

public interface MessageCallback
{
	void deliver(BusMessage msg);
}
