/*
 * List request for slots whose single flag decides both whether the list command is set as the
 * response type and whether the request reports itself as blocking.
 */
package alnovio;

public class ListSlotsRequest2 extends GetListRequest {
	boolean enabled;

	public ListSlotsRequest2(boolean inEnabled) {
		super(-1, -1, -1);
		enabled = inEnabled;
	}

	@Override
	protected String getListKey() {
		return ServerCommand.LIST_SLOTS.getName();
	}

	@Override
	public BillingEventType getResponseType() {
		return enabled ? ServerCommand.LIST_SLOTS : null;
	}

	@Override
	public boolean isBlocking() {
		return enabled;
	}
}
