/*
 * Click handler that builds the parameters for screen 3 through ScreenRouter and opens that screen
 * as a popup over the wheel dialog's activity, which must be a BaseActivity.
 */
package alnovio;

import android.view.View;

import com.telletia.infra.activities.base.BaseActivity;

class InfoClickListener implements View.OnClickListener {
	final WheelOfFortuneDialog dialog;
	
	InfoClickListener(WheelOfFortuneDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		BaseActivity activity = (BaseActivity)dialog.getActivity();
		ScreenParams params = ScreenRouter.forScreen(activity, 3).build();
		activity.addPopup(params);
	}
}
