/*
 * A base pager adapter for help dialogs that caches page fragments in a SparseArray keyed by
 * position. The constructor reads the owning dialog's pager size and views to size the arrows and
 * pad the pager, so the dialog must have set them beforehand, as AbstractPagerDialog.initViews
 * does. getItem builds pages lazily through createPage, and destroyItem removes them and hands
 * them to destroyPage. updateNavVisibility, called by PageChangeListener, shows only the arrows
 * that lead to an existing page.
 */
package alnovio;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public abstract class HelpPagerAdapter extends FragmentPagerAdapter {

	protected int navButtonSize;
	protected int navMargin;
	final AbstractPagerDialog dialog;

	public HelpPagerAdapter(AbstractPagerDialog _dialog,
			FragmentManager fragmentManager) {
		super(fragmentManager);
		dialog = _dialog;
		initNavigation();
	}

	@Override
	public int getCount() {
		// This counts only the cached entries in pages, so a page removed by destroyItem lowers
		// the count.
		return pages == null ? 0 : pages.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only a cached page is removed and passed to destroyPage; super runs for every position.
		BaseFragment ftr = pages.get(position);
		if (ftr != null) {
			pages.remove(position);
			destroyPage(ftr);
		}
		super.destroyItem(container, position, object);
	}

	/**
	 * Returns the page fragment at the given index, creating it lazily.
	 */
	@Override
	public Fragment getItem(int index) {
		// A missing page is created once and stored, so later calls return the same fragment.
		BaseFragment ftr = pages.get(index);
		if (ftr == null) {
			ftr = createPage(index);
			pages.put(index, ftr);
		}
		return pages.get(index);
	}

	/**
	 * Sizes and positions the navigation buttons and pads the pager.
	 */
	private void initNavigation() {
		RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) dialog.prevButton
				.getLayoutParams();
		// The arrows are squares 9.57% of pager height on a side, inset by 5% of pager width: a
		// 950 by 1494 pager gives 90 px arrows and a 74 px margin.
		navButtonSize = (int) (dialog.pagerHeight * 0.0957f);
		navMargin = (int) (dialog.pagerWidth * 0.05);
		lParams.height = navButtonSize;
		lParams.width = navButtonSize;
		lParams.setMargins(navMargin, 0, 0, 0);

		lParams = (RelativeLayout.LayoutParams) dialog.nextButton
				.getLayoutParams();
		lParams.height = navButtonSize;
		lParams.width = navButtonSize;
		lParams.setMargins(0, 0, navMargin, 0);

		// The pager is padded by 5% of pager height on every side, for example 47 px for a height
		// of 950.
		int pageMargin = (int) (dialog.pagerHeight * 0.05);
		dialog.pager.setPadding(pageMargin, pageMargin, pageMargin, pageMargin);

		bindNavListeners();
	}

	/**
	 * Bind navigation listeners
	 */
	public void bindNavListeners() {
		dialog.prevButton.setOnClickListener(new PrevPageClickListener(this));
		dialog.nextButton.setOnClickListener(new NextPageClickListener(this));
	}

	/**
	 * Update the visibility of the navigation buttons according to the position
	 * of the current page
	 */
	public void updateNavVisibility(int currentPage) {
		int pages = getCount();
		// With zero or one page there is nowhere to move, so both arrows are hidden.
		if (pages <= 1) {
			dialog.nextButton.setVisibility(View.INVISIBLE);
			dialog.prevButton.setVisibility(View.INVISIBLE);
		} else {
			if (dialog.prevButton != null && dialog.nextButton != null) {
				if (currentPage == 0) {
					dialog.nextButton.setVisibility(View.VISIBLE);
					dialog.prevButton.setVisibility(View.INVISIBLE);
				} else if (currentPage > 0 && currentPage < --pages) {
					dialog.nextButton.setVisibility(View.VISIBLE);
					dialog.prevButton.setVisibility(View.VISIBLE);
				} else {
					dialog.nextButton.setVisibility(View.INVISIBLE);
					dialog.prevButton.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	protected abstract void destroyPage(BaseFragment pageToDestroy);

	protected abstract BaseFragment createPage(int pageIdx);

	protected SparseArray<BaseFragment> pages = new SparseArray<BaseFragment>();
}
