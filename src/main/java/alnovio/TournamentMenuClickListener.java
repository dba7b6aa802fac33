package alnovio;

import android.view.View;

import com.telletia.slotmachines.fragments.menubottombar.SlotMenuBottomBar;

/**
 * The menu button in tournament mode: leaves the tournament screen the way the back key does,
 * which puts the bar back into normal mode.
 */
public class TournamentMenuClickListener implements View.OnClickListener {

	final SlotMenuBottomBar bottomBar;

	public TournamentMenuClickListener(SlotMenuBottomBar bottomBar) {
		this.bottomBar = bottomBar;
	}

	@Override
	public void onClick(View v) {
		bottomBar.getBaseActivity().onBackPressed();
	}
}
