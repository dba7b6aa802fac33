package alnovio;

/**
 * Request for signing out from the server, and ending the session.
 */


public class SignOutRequest extends BaseProtocolRequest {

	@Override
	public String getRequestTypeName() {
		return "SignOut";
	}

	/**
	 * Carries no parameters and gives no response type; only the request name is sent.
	 */
	@Override
	public BillingEventType getRequestType() {
		return null;
	}

	@Override
	public BillingEventType getResponseType() {
		return null;
	}

}
