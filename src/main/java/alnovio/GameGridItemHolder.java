/*
 * Holds the four views of one inflated grid item, plus the adapter that created it, for
 * GameGridAdapter's per-slot lookup.
 */
package alnovio;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class GameGridItemHolder {
    RelativeLayout container;
    ImageView image;
    ImageView badge;
    ProgressBar progressBar;
    final GameGridAdapter adapter;

    protected GameGridItemHolder(final GameGridAdapter adapter) {
        this.adapter = adapter;
    }
}
