/*
 * Connect request built with a null parent, so getParent returns null for it.
 */
package alnovio;

public class ConnectionRequestConnect extends ConnectionRequest {

	@Override
	protected BillingEventType defaultType() {
		return  AppEvent.CONNECTION_REQUEST_CONNECT;
	}

	protected ConnectionRequestConnect() {
		super(null);
	}
}
