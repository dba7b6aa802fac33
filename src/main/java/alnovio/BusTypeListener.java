/*
 * Receives bus events of one event-type family with their payload and metadata;
 * BusTypeListenerHelper uses getName as the listener's group.
 */
package alnovio;

public interface BusTypeListener<T extends BillingEventType>
{
	void onEvent(T type, Message2 message, MessageMeta meta);
	String getName();
}
