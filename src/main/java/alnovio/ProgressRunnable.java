/*
 * Animates a slot's loading bar toward the slot's ratio as a percentage, moving one unit per step
 * every 50 ms on the adapter's handler. It starts from the percentage taken at construction and
 * finds the bar in the slot adapter's progressBars map by slotId.
 */
package alnovio;

import android.widget.ProgressBar;

class ProgressRunnable implements Runnable {
    final GameGridAdapter adapter;
    private int progress;
    private String key;

    ProgressRunnable(GameGridAdapter adapter, String key) {
        this.adapter = adapter;
        this.key = key;
        progress = percentOf(key);
    }

    @Override
    public void run() {
        ProgressBar b;
        SlotInfo slot;
        float max;

        slot = adapter.getItemAt(adapter.getIndex(key));
        b = (slot != null) ? adapter.parentFragment.getSlotAdapter().progressBars.get(slot.slotId) : null;

        if (b != null && slot != null) {
            max = slot.ratio * 100F;
            boolean keepGoing = true;
            progress++;
            float p = (float)progress / b.getMax() * 100F;
            // An overshoot clamps and stops: with bar max 100 and ratio 0.5, progress steps from
            // 50 to 51, so p is 51, above 50; progress is set back to 50 and no further step is
            // posted.
            if (p > max) {
                progress = Math.round(max);
                keepGoing = false;
            }
            if (progress >= b.getMax() && !slot.highlighted) {
                b.setProgress(b.getMax());
            }
            else {
                b.setProgress(progress);
            }
            if (keepGoing) {
                adapter.handler.postDelayed(this, 50);
            }
            else {
                adapter.handler.removeCallbacks(this);
            }
        }
    }

    private int percentOf(final String key) {
        SlotInfo item;
        int index = adapter.getIndex(key);
        item = adapter.getItemAt(index);
        return (int)(item.ratio * 100F);
    }
}
