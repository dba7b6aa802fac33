package alnovio;

import android.view.View;

import com.telletia.slotmachines.activities.SlotMachinesMenuActivity;
import com.telletia.slotmachines.fragments.menubottombar.SlotMenuBottomBar;

/**
 * The toggle shown in tournament mode: slides the visible, enabled bottom bar out. When the slide
 * ends the tournament screen shows its slots panel, and closing that panel brings the bar back.
 */
public class MenuToggleClickListener implements View.OnClickListener {

	final SlotMenuBottomBar bottomBar;

	public MenuToggleClickListener(SlotMenuBottomBar bottomBar) {
		this.bottomBar = bottomBar;
	}

	@Override
	public void onClick(View v) {
		SlotMachinesMenuActivity activity = (SlotMachinesMenuActivity) bottomBar.getBaseActivity();
		if (!activity.isBottomBarHidden() && activity.isBottomBarEnabled()) {
			// Unclickable until focus comes back, like the menu button.
			v.setClickable(false);
			activity.shouldAddToBackStack();
		}
	}
}
