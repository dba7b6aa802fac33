/*
 * Turns a keyboard action on the email field into a submit. Key-up events are consumed without
 * doing anything; otherwise the soft keyboard is hidden and the send button is clicked.
 */
package alnovio;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class EmailEditorListener implements TextView.OnEditorActionListener
{
	final AccountEditFragment owner;

	EmailEditorListener(AccountEditFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		// Consuming the up half of a key press means one press submits only once, on the down
		// event.
		if (event != null && event.getAction() == KeyEvent.ACTION_UP)
		{
			return true;
		}
		final InputMethodManager imm = (InputMethodManager) owner.getBaseActivity()
			.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		return owner.views.sendButton.performClick();
	}
}
