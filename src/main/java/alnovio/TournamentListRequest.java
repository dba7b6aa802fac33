/*
 * Tournament list request whose enabled flag drives response type, blocking and visibility
 * together, so a disabled request sets no response type and reports not visible. It also supplies
 * its own loading text.
 */
package alnovio;

public class TournamentListRequest extends GetListRequest {

	boolean enabled;

	public TournamentListRequest(boolean inEnabled) {
		super(-1, -1, -1);
		enabled = inEnabled;
	}

	@Override
	protected String getListKey() {
		return ServerCommand.LIST_TOURNAMENTS.getName();
	}

	@Override
	public BillingEventType getResponseType() {
		return enabled ? ServerCommand.LIST_TOURNAMENTS : null;
	}

	@Override
	public boolean isBlocking() {
		return enabled;
	}
	
	@Override
	public String getLoadingText() {
		return "Connecting To Tournaments";
	}

	@Override
	public boolean isVisible() {
		return enabled;
	}
}
