/*
 * Keeps the tab buttons and the rank header in step with swiping by passing each selected page
 * index to selectTab; scroll progress and state changes are ignored.
 */
package alnovio;

import android.support.v4.view.ViewPager;

class LeaderboardPageChangeListener implements ViewPager.OnPageChangeListener {
    final LeaderboardFragment fragment;

    public LeaderboardPageChangeListener(LeaderboardFragment fragment) {
        this.fragment = fragment;
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // nothing
    }

    public void onPageScrollStateChanged(int arg0) {
        // nothing
    }

    @Override
    public void onPageSelected(int position) {
        fragment.selectTab(position);
    }
}
