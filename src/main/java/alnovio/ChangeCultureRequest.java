/*
 * Asks the server to switch the client's culture by sending the culture id together with the
 * screen attribute, and expects a CHANGE_LANGUAGE message in reply.
 */
package alnovio;

/**
 * Request for changing the client's culture.
 */


public class ChangeCultureRequest extends BaseProtocolRequest {

	public ChangeCultureRequest(String cultureId) {
		putEntry(new ScreenAttribute());
		putParam("CultureId", cultureId);
	}

	@Override
	public String getRequestTypeName() {
		return "ChangeCulture";
	}

	@Override
	public BillingEventType getRequestType() {
		return null;
	}

	@Override
	public BillingEventType getResponseType() {
		return ServerMessageType.CHANGE_LANGUAGE;
	}


}
