/*
 * Follows the menu bar's show animation, the counterpart of the hide listener. The bar is flagged
 * hidden during the run, then at the end it is unflagged and enabled, the tournament-finished
 * popup is told to show and the view is made visible.
 */
package alnovio;

import android.view.View;
import android.view.animation.Animation;

import com.telletia.slotmachines.activities.SlotMachinesMenuActivity;

public class MenuShowAnimationListener implements Animation.AnimationListener
{
	final SlotMachinesMenuActivity activity;
	private final View view;
	
	public MenuShowAnimationListener(SlotMachinesMenuActivity activity2, View v)
	{
		activity = activity2;
		view = v;
	}
	
	/**
	 * The hidden flag is set at the start of both animations, so it stays true for the whole run
	 * whichever way the bar moves.
	 */
	@Override public void onAnimationStart(Animation animation)
	{
		SlotMachinesMenuActivity.setBottomBarHidden(activity, true);
	}
	
	@Override public void onAnimationRepeat(Animation animation)
	{
	
	}
	
	@Override public void onAnimationEnd(Animation animation)
	{
		SlotMachinesMenuActivity.setBottomBarHidden(activity, false);
		SlotMachinesMenuActivity.setBottomBarEnabled(activity, true);
		
		activity.notifyPopupEvent(new TournamentFinishedVisibilityEvent(TournamentFinishedVisibility.SHOW_FINISHED));
		
		view.setVisibility(View.VISIBLE);
	}
	
}
