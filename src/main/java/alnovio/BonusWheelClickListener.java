package alnovio;

import android.view.View;

import com.telletia.slotmachines.fragments.menubottombar.SlotMenuBottomBar;

/**
 * Opens the wheel-of-fortune dialog from the bottom bar's wheel.
 */
public class BonusWheelClickListener implements View.OnClickListener {

	final SlotMenuBottomBar bottomBar;

	public BonusWheelClickListener(SlotMenuBottomBar bottomBar) {
		this.bottomBar = bottomBar;
	}

	@Override
	public void onClick(View v) {
		SlotMenuBottomBar.openBonusDialog(bottomBar);
	}
}
