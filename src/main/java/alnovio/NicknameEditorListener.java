/*
 * Turns a keyboard action on the nickname field, or the password confirm field, into a submit.
 * Key-up events are consumed without doing anything; otherwise the soft keyboard is hidden, the
 * send button is clicked, and the result tells whether a click listener ran.
 */
package alnovio;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class NicknameEditorListener implements TextView.OnEditorActionListener
{
	final AccountEditFragment	owner;

	NicknameEditorListener(AccountEditFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		if (event != null && event.getAction() == KeyEvent.ACTION_UP)
		{
			return true;
		}
		InputMethodManager inputManager = (InputMethodManager) owner.getBaseActivity()
			.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		return owner.views.sendButton.performClick();
	}
}
