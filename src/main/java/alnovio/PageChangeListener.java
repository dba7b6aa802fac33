/*
 * Ignores scroll events and, on each page selection, asks the dialog's adapter to show or hide the
 * previous and next arrows for the new position.
 */
package alnovio;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final AbstractPagerDialog dialog;

	PageChangeListener(final AbstractPagerDialog _dialog) {
		dialog = _dialog;
	}

	@Override
	public void onPageScrollStateChanged(int pageIdx) {
	}

	@Override
	public void onPageScrolled(int pageIdx, float paramFloat, int paramInt2) {
	}

	@Override
	public void onPageSelected(final int pageIdx) {
		dialog.adapter.updateNavVisibility(pageIdx);
	}
}
