/*
 * Handles clicks on the play button by calling BonusBetDialog.startBonus, which checks the bet.
 */
package alnovio;

import android.view.View;

class BonusStartClickListener implements View.OnClickListener
{
	final BonusBetDialog dialog;

	BonusStartClickListener(BonusBetDialog bonusBetDialog)
	{
		this.dialog = bonusBetDialog;
	}

	@Override
	public void onClick(View view)
	{
		dialog.startBonus();
	}
}
