/*
 * Help button handler that opens a new wheel help dialog through the wheel dialog's activity,
 * which must be a BaseActivity.
 */
package alnovio;

import android.view.View;

import com.telletia.infra.activities.base.BaseActivity;

class WofHelpClickListener implements View.OnClickListener {
	final WheelOfFortuneDialog dialog;
	
	WofHelpClickListener(WheelOfFortuneDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		WofHelpDialog infoDialog = new WofHelpDialog();
		BaseActivity activity = (BaseActivity)dialog.getActivity();
		activity.showDialogFragment(infoDialog);
	}
}
