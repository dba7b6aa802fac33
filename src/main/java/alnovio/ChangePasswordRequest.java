/*
 * Sends a blocking "ChangePassword" command that carries the new password exactly as passed in,
 * and expects the updated account info as the response.
 */
package alnovio;

/**
 * Request for changing the password of the player.
 */


public class ChangePasswordRequest extends BaseProtocolRequest {

	public ChangePasswordRequest(String password) {
		putParam("Password", password);
	}

	@Override
	public String getRequestTypeName() {
		return "ChangePassword";
	}

	@Override
	public BillingEventType getRequestType() {
		return null;
	}

	@Override
	public BillingEventType getResponseType() {
		return ServerMessageType.ACCOUNT_INFO;
	}

	@Override
	public boolean isBlocking() {
		return true;
	}
}
