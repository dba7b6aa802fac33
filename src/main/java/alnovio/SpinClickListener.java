/*
 * Spin button handler. A click on a disabled view is ignored; otherwise a normal spin starts.
 */
package alnovio;

import android.view.View;

class SpinClickListener implements View.OnClickListener {
	final WheelOfFortuneDialog dialog;
	
	SpinClickListener(WheelOfFortuneDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		if (v.isEnabled()) {
			dialog.startSpin(ReelState.SPIN);
		}
	}
}
