/*
 * On a click, fires the dialog's action, passes the clicked button's label to onActionClicked, and
 * then hides and dismisses the dialog.
 */
package alnovio;

import android.view.View;
import android.widget.Button;

class PromotionButtonListener implements View.OnClickListener {

	final PromotionDialog dialog;

	PromotionButtonListener(PromotionDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.action.triggerWithoutValue();
		Button b = (Button) v;
		dialog.onActionClicked(b.getText().toString());

		dialog.closeDialog();
	}
}
