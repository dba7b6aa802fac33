/*
 * Single-tournament request carrying a TypeId parameter; it sets no response type and reports
 * itself as not visible.
 */
package alnovio;

public class SingleTournamentRequest extends BaseProtocolRequest {

	public SingleTournamentRequest(String typeId) {
		super();
		putParam("TypeId", typeId);
	}

	@Override
	public BillingEventType getResponseType() {
		return null;
	}

	@Override
	public String getRequestTypeName() {
		return ServerCommand.SINGLE_TOURNAMENT.getName();
	}

	@Override
	public boolean isVisible() {
		return false;
	}
}
