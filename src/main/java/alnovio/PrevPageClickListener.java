/*
 * Handles the previous arrow by moving the dialog's pager one page back from its current item.
 */
package alnovio;

import android.view.View;

class PrevPageClickListener implements View.OnClickListener {
	final HelpPagerAdapter adapter;

	PrevPageClickListener(final HelpPagerAdapter _adapter) {
		adapter = _adapter;
	}

	@Override
	public void onClick(View view) {
		adapter.dialog.pager.setCurrentItem(adapter.dialog.pager
				.getCurrentItem() - 1);
	}
}
