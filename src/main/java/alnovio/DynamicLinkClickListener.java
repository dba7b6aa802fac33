package alnovio;

import android.view.View;

import com.telletia.slotmachines.fragments.menubottombar.SlotMenuBottomBar;

/**
 * Runs the action of the dynamic link that took over the bottom bar's menu button.
 */
public class DynamicLinkClickListener implements View.OnClickListener {

	final SlotMenuBottomBar bottomBar;
	private final DynamicButtonInfo info;

	public DynamicLinkClickListener(SlotMenuBottomBar bottomBar, DynamicButtonInfo info) {
		this.bottomBar = bottomBar;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		Signal2 action = info.action.createResult(bottomBar.getBaseActivity());
		if (action != null) {
			action.triggerWithoutValue();
		}
	}
}
