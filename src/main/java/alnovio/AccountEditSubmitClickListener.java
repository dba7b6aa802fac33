/*
 * Forwards send-button clicks to the owning fragment's submit(), which the keyboard-action
 * listeners also reach by calling performClick.
 */
package alnovio;

import android.view.View;

class AccountEditSubmitClickListener implements View.OnClickListener
{
	final AccountEditFragment owner;

	AccountEditSubmitClickListener(AccountEditFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		owner.submit();
	}
}
