package alnovio;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;

import com.telletia.slotmachines.activities.SlotDailyBonusActivity;

/**
 * Hides the daily bonus screen's middle button when its slide-out ends, and clears the shade the
 * overlay got when the buttons were shown.
 */
public class HideMiddleAnimationListener implements Animation.AnimationListener {

	final SlotDailyBonusActivity activity;

	public HideMiddleAnimationListener(SlotDailyBonusActivity activity) {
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
		SlotDailyBonusActivity.getMiddleButton(activity).setVisibility(View.INVISIBLE);
		SlotDailyBonusActivity.getOverlay(activity).setBackgroundColor(Color.TRANSPARENT);
	}
}
