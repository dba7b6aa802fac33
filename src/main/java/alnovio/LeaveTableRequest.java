package alnovio;

/**
 * Request for closing a session in a specific table.
 */


public class LeaveTableRequest extends BaseProtocolRequest {

	/**
	 * Sends only TableId; getRequestType is inherited.
	 */
	public LeaveTableRequest(String tableId) {
		putParam("TableId", tableId);
	}
	
	@Override
	public BillingEventType getResponseType() {
		return ServerMessageType.LEAVE_TABLE;
	}

	@Override
	public String getRequestTypeName() {
		return "LeaveTable";
	}

	@Override
	public boolean isBlocking() {
		return true;
	}

}
