/*
 * Holds a tier, lifetime points, the derived percent of progress through the tier, and the tier
 * and tutorial bitmaps. The percent is recomputed from the tier limits whenever points are set.
 * The copy constructor gives LoyaltyStateHolder snapshots with their own bitmap copies.
 */
package alnovio;

import android.graphics.Bitmap;

public class LoyaltyState {

	private LoyaltyTier tier;
	private int points;
	private int percent;
	private Bitmap icon;
	private Bitmap tutorialIcon;
	
	private void init(LoyaltyTier tier, int points, Bitmap icon, Bitmap tutorialIcon, boolean suppressLogging) {
		this.tier = tier;
		this.points = points;
		
		updatePercent(suppressLogging);
		
		this.icon = icon;
		this.tutorialIcon = tutorialIcon;

	}
	
    public LoyaltyState(LoyaltyTier tier, int points, Bitmap icon, Bitmap tutorialIcon) {    	
		init(tier, points, icon, tutorialIcon, false);
    }
    
    public LoyaltyState(LoyaltyState state) {
    	if (state != null) {
    		// A null source leaves the tier null and the percent at 0. Otherwise the copy
    		// suppresses logging and copies each bitmap as immutable.
    		init(state.tier, state.points, null, null, true);
      		if (state.icon != null) {
        		this.icon = state.icon.copy(state.icon.getConfig(), false);      			
      		}
    		if (state.tutorialIcon != null) {
    			this.tutorialIcon = state.tutorialIcon.copy(state.tutorialIcon.getConfig(), false);
    		}
    	}
    }
    
    private void updatePercent(boolean suppressLogging) {
    	if (tier != null) {
			// Example: limits 100 and 300 with 250 points gives (150 / 200) * 100 = 75. Below 100
			// gives 0, and above 300 or a top limit of -1 gives 100.
			if (points < tier.bottomLimit) {
				percent = 0;
				if (suppressLogging == false) {
					AppLog.logTagged("LoyaltyManager", "points are less than tier's bottom limit");
				}
			} 
			else if (tier.topLimit == -1 || points > tier.topLimit) {
				percent = 100;
				if (suppressLogging == false) {
					AppLog.logTagged("LoyaltyManager", "no upper limit, setting percent to 100");
				}
			} 
			else {
				percent = (int) (((float) (points - tier.bottomLimit) / (float) (tier.topLimit - tier.bottomLimit)) * 100);
			}
    	}
    	else {
    		percent = 0;
    	}

		if (suppressLogging == false) {
			AppLog.warnTagged("LoyaltyManager", "percent is:" + percent);
		}
    }

	public LoyaltyTier getTier() {
		return tier;
	}
	
	public int getPoints() {
		return points;
	}
	
	public int getPercent() {
		return percent;
	}
	
	public Bitmap getIcon() {
		return icon;
	}
	
	public Bitmap getTutorialIcon() {
		return tutorialIcon;
	}
	
	public void setPoints(int points) {
		this.points = points;
		updatePercent(false);
	}
}
