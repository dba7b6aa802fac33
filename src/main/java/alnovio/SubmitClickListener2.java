package alnovio;

import android.view.View;

/**
 * Send button handler. The editor listeners also reach submit through performClick on this button.
 */
class SubmitClickListener2 implements View.OnClickListener
{
	final AccountEditFragment owner;

	SubmitClickListener2(AccountEditFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		owner.submit();
	}
}
