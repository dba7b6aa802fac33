package alnovio;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * Views of one grid cell. They are inflated once per slot and reused by getView.
 */
public class ItemHolder2 {
    RelativeLayout container;
    ImageView image;
    ImageView badge;
    ProgressBar progressBar;
    final GameGridAdapter adapter;

    protected ItemHolder2(final GameGridAdapter adapter) {
        this.adapter = adapter;
    }
}
