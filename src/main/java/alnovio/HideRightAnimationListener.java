/*
 * Acts only at the end of the animation it listens to, reaching the right button through the
 * activity's static getter; start and repeat events do nothing.
 */
package alnovio;

import android.view.View;
import android.view.animation.Animation;

import com.telletia.slotmachines.activities.SlotDailyBonusActivity;

/**
 * Hides the daily bonus screen's right button when its slide-out ends.
 */
public class HideRightAnimationListener implements Animation.AnimationListener {

	final SlotDailyBonusActivity activity;

	public HideRightAnimationListener(SlotDailyBonusActivity activity) {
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
		// INVISIBLE keeps the button's layout space, unlike GONE.
		SlotDailyBonusActivity.getRightButton(activity).setVisibility(View.INVISIBLE);
	}
}
