/*
 * Click handler that returns the given gift-sending fragment to its gift-selection page.
 */
package alnovio;

import android.view.View;

class BackButtonListener implements View.OnClickListener
{
	final GiftSendFragment fragment;
	
	BackButtonListener(GiftSendFragment instance)
	{
		fragment = instance;
	}

	@Override
	public void onClick(View v)
	{
		fragment.showGiftSelection();
	}
}
