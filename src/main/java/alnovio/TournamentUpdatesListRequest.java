/*
 * List request for tournament updates that sets no response type and reports itself as not
 * visible.
 */
package alnovio;

public class TournamentUpdatesListRequest extends GetListRequest {

	@Override
	protected String getListKey() {
		return ServerCommand.LIST_TOURNAMENTS_UPDATES.getName();
	}

	@Override
	public BillingEventType getResponseType() {
		return null;
	}

	@Override
	public boolean isVisible() {
		return false;
	}

}
