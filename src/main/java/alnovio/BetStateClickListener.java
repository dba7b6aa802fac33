/*
 * Handles clicks on the cancel button by putting the bonus bet dialog back in its slider state.
 */
package alnovio;

import android.view.View;

class BetStateClickListener implements View.OnClickListener {
	final BonusBetDialog dialog;

	BetStateClickListener(final BonusBetDialog bonusBetDialog) {
		dialog = bonusBetDialog;
	}

	@Override
	public void onClick(View view) {
		dialog.setState(BonusBetDialog.STATE_BET);
	}
}
