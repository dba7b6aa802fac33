/*
 * Completes a tier-change download. On success it replaces the state with the new tier, points and
 * icon, keeping the tutorial icon, then posts the update. On failure it only logs. Both paths end
 * the operation.
 */
package alnovio;

import android.graphics.Bitmap;

class UpdateResponseHandler implements DownloadCallback {
	final LoyaltyManager owner;
	
	UpdateResponseHandler(LoyaltyManager owner) {
		this.owner = owner;
	}
	
	@Override
	public void onResult(boolean success, DownloadRequest request) {
		AppLog.warnTagged("LoyaltyManager", "Loyalty update handler onFinished. success:" + success + " request:" + request);

		if (success) {
			UpdateRequestData data = (UpdateRequestData)request.tag;
			final Bitmap icon = request.items.get("icon").bitmap;
			owner.stateHolder.setStateWithIcon(data.update.tier, data.update.lifetimeAmount, icon); 
			owner.sendLoyaltyUpdate(data.update);
		}
		else {
			AppLog.logTagged("LoyaltyManager", "failed to download icon specified in loyalty update");
		}
		
		owner.getHandler().endOperation();
	}
}
