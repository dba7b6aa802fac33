/*
 * Completes a LOYALTY_STATUS download. On success it stores the tier, points and downloaded
 * bitmaps, then either posts an update or sets the status flag. On failure it clears that flag.
 * Both paths end the operation.
 */
package alnovio;

import android.graphics.Bitmap;

class StatusResponseHandler implements DownloadCallback {
	final LoyaltyManager owner;
	
	StatusResponseHandler(LoyaltyManager owner) {
		this.owner = owner;
	}
	
	@Override
	public void onResult(boolean success, DownloadRequest request) {
		AppLog.warnTagged("LoyaltyManager", "Loyalty status handler onFinished. success:" + success + " request:" + request);

		if (success) {
			final StatusRequestData data = (StatusRequestData)request.tag;
			final Bitmap icon = request.items.get("icon").bitmap;
			DownloadItem item = request.items.get("tutorial");
			// The tutorial item is present only when LoyaltyManager added it.
			final Bitmap tutorialIcon = item != null ? item.bitmap : null;
			
			owner.stateHolder.setState(data.status.tier, data.status.lifetimeAmount, icon, tutorialIcon);
			
			// When the status answered an out-of-sync request, the GUI flag is left unchanged and
			// an update built from the status is posted instead.
			if (data.tutorialFlag) {
				LoyaltyUpdateData update = new LoyaltyUpdateData(data.status); 
				owner.sendLoyaltyUpdate(update);
			}
			else {
				owner.guiState.setFlag(owner.statusIndex, true);
			}
		}
		else {
			owner.guiState.setFlag(owner.statusIndex, false);
		}
		
		owner.getHandler().endOperation();
	}
}
