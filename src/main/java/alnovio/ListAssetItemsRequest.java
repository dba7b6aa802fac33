/*
 * Lists asset items for the given groups, with blocking chosen by the caller.
 */
package alnovio;

public class ListAssetItemsRequest extends GetListRequest {

	/**
	 * isBlocking reads this flag.
	 */
	boolean enabled;

	public ListAssetItemsRequest(boolean forBlocking, boolean includeNotActive, boolean includeNonActiveAssets, int... groupIds) {
		enabled = forBlocking;
		// With no group ids, none of the filters is sent, and that includes the two include flags.
		if (groupIds == null || groupIds.length <= 0) {
			return;
		}
		
		// Joins the ids with commas, so {3, 5, 9} becomes "3,5,9". The last id is appended
		// separately, so no trailing comma appears.
		String groupsWithComma = new String();
		for (int i = 0; i < groupIds.length - 1; i++) {
			groupsWithComma += groupIds[i] + ",";
		}
		groupsWithComma += groupIds[groupIds.length - 1];
		putParam("Groups", groupsWithComma);
		putParam("IncludeNonActiveGroups", includeNotActive);
		putParam("IncludeNonActiveAssets", includeNonActiveAssets);
	}
	
	@Override
	protected String getListKey() {
		return ServerMessageType.LIST_ASSET_ITEMS.getName();
	}

	@Override
	public BillingEventType getRequestType() {
		return null;
	}

	@Override
	public BillingEventType getResponseType() {
		return ServerMessageType.LIST_ASSET_ITEMS;
	}

	@Override
	public boolean isBlocking() {
		return enabled;
	}
	
}
