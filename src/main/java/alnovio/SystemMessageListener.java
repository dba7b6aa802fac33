/*
 * Receives ServiceMessage events together with their payload and delivery metadata.
 */
package alnovio;

public interface SystemMessageListener
{
	void onEvent(ServiceMessage type, Message2 message, MessageMeta meta);
}
