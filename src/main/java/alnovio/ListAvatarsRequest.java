package alnovio;

/**
 * Asks the server to list all the available avatars.
 */


public class ListAvatarsRequest extends GetListRequest {
	
	/**
	 * Built through the no-argument GetListRequest constructor, so only the list key entry is
	 * sent.
	 */
	@Override
	protected String getListKey() {
		return ServerMessageType.LIST_AVATARS.getName();
	}

	@Override
	public BillingEventType getRequestType() {
		return null;
	}

	@Override
	public BillingEventType getResponseType() {
		return ServerMessageType.LIST_AVATARS;
	}

	@Override
	public boolean isBlocking() {
		return true;
	}
}
