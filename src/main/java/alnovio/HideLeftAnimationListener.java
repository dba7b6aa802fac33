/*
 * Animation listener that acts only when the animation ends: it fetches the activity's left button
 * through the activity's static accessor and makes it invisible.
 */
package alnovio;

import android.view.View;
import android.view.animation.Animation;

import com.telletia.slotmachines.activities.SlotDailyBonusActivity;

/**
 * Hides the daily bonus screen's left button when its slide-out ends.
 */
public class HideLeftAnimationListener implements Animation.AnimationListener {

	final SlotDailyBonusActivity activity;

	public HideLeftAnimationListener(SlotDailyBonusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// INVISIBLE, not GONE, so the button keeps its space in the layout.
		SlotDailyBonusActivity.getLeftButton(activity).setVisibility(View.INVISIBLE);
	}
}
