/*
 * Handles the next arrow by moving the dialog's pager one page forward from its current item.
 */
package alnovio;

import android.view.View;

class NextPageClickListener implements View.OnClickListener {
	final HelpPagerAdapter adapter;

	NextPageClickListener(final HelpPagerAdapter _adapter) {
		adapter = _adapter;
	}

	@Override
	public void onClick(View view) {
		adapter.dialog.pager.setCurrentItem(adapter.dialog.pager
				.getCurrentItem() + 1);
	}
}
