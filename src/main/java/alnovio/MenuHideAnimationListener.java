/*
 * Follows the menu bar's hide animation. While it runs, the bottom bar is flagged hidden. At the
 * end the flag is cleared, the bar is disabled, the tournament-finished popup is told to hide and
 * the view is made invisible.
 */
package alnovio;

import android.view.View;
import android.view.animation.Animation;

import com.telletia.slotmachines.activities.SlotMachinesMenuActivity;

public class MenuHideAnimationListener implements Animation.AnimationListener
{
	final SlotMachinesMenuActivity activity;
	private final View view;
	
	public MenuHideAnimationListener(SlotMachinesMenuActivity activity2, View v)
	{
		activity = activity2;
		view = v;
	}
	
	@Override
	public void onAnimationStart(Animation animation)
	{
		SlotMachinesMenuActivity.setBottomBarHidden(activity, true);
	}
	
	@Override
	public void onAnimationRepeat(Animation animation)
	{
	
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		SlotMachinesMenuActivity.setBottomBarHidden(activity, false);
		SlotMachinesMenuActivity.setBottomBarEnabled(activity, false);
		
		activity.notifyPopupEvent(new TournamentFinishedVisibilityEvent(TournamentFinishedVisibility.HIDE_FINISHED));
		
		// INVISIBLE keeps the view's layout space, unlike GONE.
		view.setVisibility(View.INVISIBLE);
	}
	
}
