/*
 * Pager adapter for the leaderboard: it shows one page per stored list key, each backed by a
 * PlayerListAdapter, and takes its pager from the fragment's view holder.
 */
package alnovio;

import android.widget.BaseAdapter;

class HallOfFamePagerAdapter extends ItemPagerAdapter {
    final LeaderboardFragment leaderboard;

    public HallOfFamePagerAdapter(LeaderboardFragment leaderboard, BaseFragment skinnedFragment, float pageWidthRatio) {
        super(skinnedFragment, leaderboard.detachListeners().pager, pageWidthRatio);
        this.leaderboard = leaderboard;
    }

    @Override
    public BaseAdapter createAdapter(int pos) {
        return new PlayerListAdapter(fragment, pos);
    }

    @Override
    public int getCount() {
        // At least one page always stays, so page 0 can show the loading or no-entries title
        // before any list arrives.
        if (leaderboard.tabKeys != null && leaderboard.tabKeys.size() > 0) {
            return leaderboard.tabKeys.size();
        }
        return 1;
    }
}
