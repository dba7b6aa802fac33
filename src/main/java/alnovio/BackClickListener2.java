package alnovio;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
	final ListPanelFragment panel;

	BackClickListener2(ListPanelFragment byProcess) {
		this.panel = byProcess;
	}

	@Override
	public void onClick(View v) {
		// Sends the back button through the activity's own back handling.
		panel.getFragment().getBaseActivity().onBackPressed();
	}
}
