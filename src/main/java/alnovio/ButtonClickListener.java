/*
 * Runs a dynamic bottom-bar button's action when the button is tapped, building that action
 * against the showing activity on each tap.
 */
package alnovio;

import android.view.View;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.slotmachines.fragments.menubottombar.DynamicBottomButton;

/**
 * Runs the action of a dynamic bottom-bar button on the activity that shows it.
 */
public class ButtonClickListener implements View.OnClickListener {

	final DynamicBottomButton button;
	private final BaseActivity activity;
	private final DynamicButtonInfo buttonData;

	public ButtonClickListener(DynamicBottomButton button, BaseActivity activity, DynamicButtonInfo buttonData) {
		this.button = button;
		this.activity = activity;
		this.buttonData = buttonData;
	}

	@Override
	public void onClick(View v) {
		Signal2 action = buttonData.action.createResult(activity);
		// createResult may return null, and then the tap does nothing.
		if (action != null) {
			action.triggerWithoutValue();
		}
	}
}
