/*
 * Receives a bus event with its type, its payload and the raw delivery object, which MessageRouter
 * fills with the BusMessage.
 */
package alnovio;

public interface RawListener
{
	void onEvent(BillingEventType type, Message2 message, Object delivery);
}
