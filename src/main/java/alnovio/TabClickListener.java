/*
 * Each tab button gets one listener bound to its index; tapping a different tab selects it in the
 * fragment, then moves the pager to the same page.
 */
package alnovio;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    private final int tabIndex;
    final LeaderboardFragment fragment;

    TabClickListener(LeaderboardFragment fragment, final int tabIndex) {
        this.fragment = fragment;
        this.tabIndex = tabIndex;
    }

    @Override
    public void onClick(View v) {
        if (fragment.selectedIndex != tabIndex) {
            fragment.selectTab(tabIndex);
            LeaderboardViews lbv = fragment.detachListeners();
            lbv.pager.setCurrentItem(tabIndex);
        }
    }
}
