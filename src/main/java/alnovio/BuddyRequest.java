package alnovio;

public class BuddyRequest extends BaseProtocolRequest {

	private final BillingEventType	responseType;

	/**
	 * Create new buddy-related request
	 * 
	 * @param requestType
	 *            requested action type: 1 join, 2 remove, 3 accept, 4 reject, 5 add
	 * @param waitReply
	 *            whether to wait for an answer or not (ignored for add)
	 * @param buddyId
	 *            id of the buddy the action applies to
	 * @return new request object, or null for an unknown request type
	 */
	public static BuddyRequest create(int requestType, String buddyId, boolean waitReply) {
		BuddyRequest request = null;
		// An unmatched requestType leaves request null, so callers must check the result.
		switch (requestType) {
		case 1:
			// Join replies with TABLE_DATA. Remove, accept and reject reply with BUDDY_UPDATE.
			request = new BuddyRequest("BuddyJoin", waitReply ? ServerMessageType.TABLE_DATA : null, buddyId);
			break;
		case 2:
			request = new BuddyRequest("BuddyRemove", waitReply ? ServerMessageType.BUDDY_UPDATE : null, buddyId);
			break;
		case 3:
			request = new BuddyRequest("BuddyAccept", waitReply ? ServerMessageType.BUDDY_UPDATE : null, buddyId);
			break;
		case 4:
			request = new BuddyRequest("BuddyReject", waitReply ? ServerMessageType.BUDDY_UPDATE : null, buddyId);
			break;
		case 5:
			request = new BuddyRequest("BuddyAdd", null, buddyId);
			break;
		}
		return request;
	}

	/**
	 * The action name goes to the base constructor rather than through getRequestTypeName.
	 */
	private BuddyRequest(String requestType, BillingEventType responseType, String buddyId) {
		super(requestType);
		this.responseType = responseType;
		putParam("BuddyId", buddyId);
	}

	@Override
	public BillingEventType getResponseType() {
		return responseType;
	}

	@Override
	public String getRequestTypeName() {
		return null;
	}

	/**
	 * Blocks exactly when a response type was chosen, that is, when waiting for a reply.
	 */
	@Override
	public boolean isBlocking() {
		return responseType != null;
	}
}
