/*
 * Sends a SetAssetType request with asset id and action parameters, and uses the
 * asset-registration server command as its response type.
 */
package alnovio;

public class SetAssetTypeRequest extends BaseProtocolRequest{

	public SetAssetTypeRequest(int aAssetId, int aAction){
		putParam("AssetId", aAssetId);
		putParam("Action", aAction);
	}
	
	@Override
	public BillingEventType getResponseType() {
		return ServerCommand.ASSET_REGISTRATION;
	}

	@Override
	public String getRequestTypeName() {
		return "SetAssetType";
	}
	

}
