/*
 * Guards the single current LoyaltyState behind synchronized methods. getState hands out copies
 * rather than the stored object, while updates replace or change the stored one.
 */
package alnovio;

import android.graphics.Bitmap;

class LoyaltyStateHolder {
	final LoyaltyManager owner;

	private LoyaltyState state;
	
	LoyaltyStateHolder(LoyaltyManager owner) {
		this.owner = owner;
	}
	
	synchronized LoyaltyState getState() {
		return state != null ? new LoyaltyState(state) : null;
	}

	synchronized void setState(LoyaltyTier tier, int points, Bitmap icon, Bitmap tutorialIcon) {
		AppLog.warnTagged("LoyaltyManager", "updating state to tier:" + tier + " points:" + points + " icon:" + 
				icon + " tutorial:" + tutorialIcon);
		state = new LoyaltyState(tier, points, icon, tutorialIcon);
	}
	
	synchronized void setStateWithIcon(LoyaltyTier tier, int points, Bitmap icon) {
		AppLog.warnTagged("LoyaltyManager", "updating state to tier:" + tier + " points:" + points + " icon:" + icon);
		// Keeps the current tutorial icon, so a state must already be set.
		state = new LoyaltyState(tier, points, icon, state.getTutorialIcon());
	}
	
	synchronized void setPoints(int points) {
		AppLog.warnTagged("LoyaltyManager", "updating state with points:" + points);
		// Changes the stored state in place, which also recomputes its percent; a state must
		// already be set.
		state.setPoints(points);
	}
	
	synchronized void clear() {
		state = null;
	}	
}
