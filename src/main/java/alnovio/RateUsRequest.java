/*
 * Sends the rate-us command with a Rated flag and sets no response type.
 */
package alnovio;

public class RateUsRequest extends BaseProtocolRequest {

	public RateUsRequest(Boolean rated) {
		putParam("Rated", rated);
	}
	
	@Override
	public BillingEventType getResponseType() {
		return null;
	}

	@Override
	public String getRequestTypeName() {
		return ServerCommand.RATE_US.getName();
	}

}
