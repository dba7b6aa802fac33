/*
 * Close button handler that dismisses the wheel dialog without checking the spin state.
 */
package alnovio;

import android.view.View;

class WheelCloseClickListener implements View.OnClickListener {
	final WheelOfFortuneDialog dialog;

	WheelCloseClickListener(WheelOfFortuneDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
