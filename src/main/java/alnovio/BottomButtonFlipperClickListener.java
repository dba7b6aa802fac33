package alnovio;

import android.view.View;
import android.widget.ViewFlipper;

import com.telletia.slotmachines.fragments.menubottombar.SlotMenuBottomBar;

/**
 * A tap on the flipper goes to the dynamic button it currently shows; an empty flipper does
 * nothing.
 */
public class BottomButtonFlipperClickListener implements View.OnClickListener {

	final SlotMenuBottomBar bottomBar;

	public BottomButtonFlipperClickListener(SlotMenuBottomBar bottomBar) {
		this.bottomBar = bottomBar;
	}

	@Override
	public void onClick(View v) {
		View current = ((ViewFlipper) v).getCurrentView();
		if (current != null) {
			current.performClick();
		}
	}
}
