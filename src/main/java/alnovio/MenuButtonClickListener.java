package alnovio;

import android.view.View;

import com.telletia.slotmachines.fragments.menubottombar.SlotMenuBottomBar;

/**
 * The bottom bar's menu button in normal mode: opens the slot lobby (screen 100).
 */
public class MenuButtonClickListener implements View.OnClickListener {

	final SlotMenuBottomBar bottomBar;

	public MenuButtonClickListener(SlotMenuBottomBar bottomBar) {
		this.bottomBar = bottomBar;
	}

	@Override
	public void onClick(View v) {
		// Unclickable until the bar gets focus back (setButtonsClickable), so a double tap opens
		// one screen.
		v.setClickable(false);
		ScreenParams params = ScreenRouter.buildScreen(bottomBar.getBaseActivity(), 100).build();
		bottomBar.showOnActivity(params);
	}
}
