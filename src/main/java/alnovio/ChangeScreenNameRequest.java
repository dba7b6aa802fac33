/*
 * Sends a blocking "ChangeScreenName" command whose only entry is the new screen name, wrapped in
 * a ScreenNameAttribute, and expects the refreshed account info in return.
 */
package alnovio;

/**
 * Request for changing the player's screen name.
 */


public class ChangeScreenNameRequest extends BaseProtocolRequest {

	public ChangeScreenNameRequest(String screenName) {
		putEntry(new ScreenNameAttribute(screenName));
	}

	@Override
	public String getRequestTypeName() {
		return "ChangeScreenName";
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
