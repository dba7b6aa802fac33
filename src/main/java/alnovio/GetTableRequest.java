/*
 * Blocking request for a table by its id.
 */
package alnovio;

/**
 * Request for getting a specific table.
 */


public class GetTableRequest extends BaseProtocolRequest {
	
	/**
	 * Kept locally and never sent to the server; it only decides the expected response.
	 */
	private boolean includeData;

	public GetTableRequest(String tableId, boolean includeData) {
		this.includeData = includeData;
		putParam("TableId", tableId);
	}
	
	@Override
	public String getRequestTypeName() {
		return "GetTable";
	}

	@Override
	public BillingEventType getRequestType() {
		return null;
	}

	@Override
	public BillingEventType getResponseType() {
		// When no data is requested, no response type is expected.
		return includeData ? ServerMessageType.TABLE_DATA : null;
	}

	@Override
	public boolean isBlocking() {
		return true;
	}

}
