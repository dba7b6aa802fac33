/*
 * Calls notifyDataSetChanged on the grid adapter; refreshImages posts it 200 ms later so the grid
 * redraws.
 */
package alnovio;

class AdapterRefreshRunnable implements Runnable {
    final GameGridAdapter adapter;

    AdapterRefreshRunnable(GameGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
