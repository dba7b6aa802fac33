/*
 * Reacts when the tournament pager settles on a new page. The arrows are updated for that position
 * and the dot indicator is rebuilt. The info panel is hidden only when neither the menu nor the
 * drawer is open. Scroll callbacks are ignored.
 */
package alnovio;

import android.support.v4.view.ViewPager;

class TournamentPageChangeListener implements ViewPager.OnPageChangeListener {
    final TournamentSelectionFragment fragment;

    TournamentPageChangeListener(TournamentSelectionFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * After a page change, updates the selected item and the page indicator.
     */
    @Override
    public void onPageSelected(int position) {
        fragment.pagerAdapter.updateArrowVisibility(position);
        fragment.refreshPageIndicator();
        if (!fragment.isMenuOpen()) {
            if (!fragment.isDrawerOpen())
                fragment.hideInfoPanel();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
