package alnovio;

/**
 * Request for getting the information about the
 * player's account.
 */


public class GetAccountInfoRequest extends BaseProtocolRequest {
	@Override
	public String getRequestTypeName() {
		return "GetAccountInfo";
	}

	@Override
	public BillingEventType getRequestType() {
		return null;
	}

	/**
	 * Same ACCOUNT_INFO response as the requests that change account details.
	 */
	@Override
	public BillingEventType getResponseType() {
		return ServerMessageType.ACCOUNT_INFO;
	}
}
