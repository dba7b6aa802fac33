package alnovio;

import android.view.View;

import com.telletia.slotmachines.fragments.menubottombar.SlotMenuBottomBar;

/**
 * Opens the wheel-of-fortune dialog from the bonus button under the wheel. The button stays
 * disabled until the bar refreshes its bonus state (attachListeners enables it again), so a double
 * tap opens one dialog.
 */
public class BonusButtonClickListener implements View.OnClickListener {

	final SlotMenuBottomBar bottomBar;

	public BonusButtonClickListener(SlotMenuBottomBar bottomBar) {
		this.bottomBar = bottomBar;
	}

	@Override
	public void onClick(View v) {
		SlotMenuBottomBar.getBonusButton(bottomBar).setEnabled(false);
		SlotMenuBottomBar.openBonusDialog(bottomBar);
	}
}
