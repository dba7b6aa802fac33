/*
 * List request for tournament history that passes -1 for all three list arguments and uses the
 * same command as its response type.
 */
package alnovio;

public class TournamentHistoryListRequest extends GetListRequest {

	public TournamentHistoryListRequest() {
		super(-1, -1, -1);
	}

	@Override
	protected String getListKey() {
		return ServerCommand.LIST_TOURNAMENTS_HISTORY.getName();
	}

	@Override
	public BillingEventType getResponseType() {
		return ServerCommand.LIST_TOURNAMENTS_HISTORY;
	}

}
