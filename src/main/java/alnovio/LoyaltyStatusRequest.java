/*
 * Asks for the player's loyalty status with "LoyaltyGetStatus" and expects LOYALTY_STATUS in
 * reply. Unlike the login-style requests, it requires an active session rather than just a
 * connection.
 */
package alnovio;

/**
 * Request for loyalty status.
 */


public class LoyaltyStatusRequest extends BaseProtocolRequest {
	@Override
	public String getRequestTypeName() {
		return "LoyaltyGetStatus";
	}

	@Override
	public BillingEventType getRequestType() {
		return null;
	}

	@Override
	public BillingEventType getResponseType() {
		return ServerMessageType.LOYALTY_STATUS;
	}

	@Override
	public ConnectionState getConnectionState() {
		return ConnectionState.ACTIVE_SESSION;
	}
}
