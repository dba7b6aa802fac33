/*
 * Click listener that passes a tap to the activity's back handling, reached through the panel's
 * fragment.
 */
package alnovio;

import android.view.View;

class ListPanelBackClickListener implements View.OnClickListener {
	final ListPanelFragment panel;

	ListPanelBackClickListener(ListPanelFragment byProcess) {
		this.panel = byProcess;
	}

	@Override
	public void onClick(View v) {
		panel.getFragment().getBaseActivity().onBackPressed();
	}
}
