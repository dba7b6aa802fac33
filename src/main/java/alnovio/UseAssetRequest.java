/*
 * Blocking UseAsset request carrying an asset id that uses a game-update message as its response
 * type.
 */
package alnovio;

public class UseAssetRequest extends BaseProtocolRequest {
	public UseAssetRequest(int assetId) {
		putParam("AssetId", assetId);
	}
	
	@Override
	public String getRequestTypeName() {
		return "UseAsset";
	}

	@Override
	public BillingEventType getResponseType() {
		return ServerMessageType.GAME_UPDATE;
	}
	
	@Override
	public boolean isBlocking() {
		return true;
	}

}
