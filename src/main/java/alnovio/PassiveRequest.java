/*
 * LeaveTableRequest for a game id that sets no response type and never reports blocking.
 */
package alnovio;

public class PassiveRequest extends LeaveTableRequest {

	public PassiveRequest(String gameId) {
		super(gameId);
	}

	@Override
	public BillingEventType getResponseType() {
		return null;
	}

	@Override
	public boolean isBlocking() {
		return false;
	}
	
}
