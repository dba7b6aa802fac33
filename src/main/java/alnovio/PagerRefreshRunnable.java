package alnovio;

/**
 * Wraps pagerAdapter.notifyDataSetChanged so the refresh can run later.
 */
class PagerRefreshRunnable implements Runnable {
    final TournamentSelectionFragment fragment;

    PagerRefreshRunnable(TournamentSelectionFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Refreshes the data of the page adapter.
     */
    @Override
    public void run() {
        fragment.pagerAdapter.notifyDataSetChanged();
    }
}
