/*
 * Contract for an outgoing request: serialization with a message id, the expected response type,
 * and flags for connection level, retry, blocking, cancelling and display.
 */
package alnovio;

public interface ProtocolRequest extends BatchItem {
	String serialize(String muId);

	BillingEventType getResponseType();

	ConnectionState getConnectionState();

	boolean isRetryable();

	boolean isBlocking();

	String getLoadingText();

	boolean isCancelable();

	boolean isVisible();

	BillingEventType getRequestType();
}
