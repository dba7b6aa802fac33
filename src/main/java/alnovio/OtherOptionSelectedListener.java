/*
 * Watches the recovery-email spinner. Picking its last entry hides the spinner and shows and
 * focuses the email text field, so validateInput then reads the email from that field. Any other
 * choice is only logged.
 */
package alnovio;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class OtherOptionSelectedListener implements AdapterView.OnItemSelectedListener
{
	final AccountEditFragment owner;

	OtherOptionSelectedListener(AccountEditFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position,
		long id)
	{

		// The cast assumes item views are TextViews, as produced by the simple_spinner_item layout
		// the adapter uses.
		AppLog.log(this, "position = " + position + "  selectedItemView="
			+ ((TextView) selectedItemView).getText());

		// the last entry switches from the spinner to free text input
		if (position == owner.views.spinner.getCount() - 1)
		{
			AppLog.log(this, "position = " + position + "  OTHER");
			owner.views.spinner.setVisibility(View.GONE);
			owner.views.primaryInput.setVisibility(View.VISIBLE);
			owner.views.primaryInput.requestFocus();
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parentView)
	{
	}
}
