/*
 * Disconnect request with no fields; it extends Message2 rather than ConnectionRequest.
 */
package alnovio;

public class ConnectionRequestDisconnect extends Message2 {

	@Override
	protected BillingEventType defaultType() {
		return AppEvent.CONNECTION_REQUEST_DISCONNECT;
	}
	

}
