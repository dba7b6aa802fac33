/*
 * Per-item cache of a row's views plus its clicked flag and state, kept by SocialPlayerAdapter
 * under the item's code. Because of that key, click state survives view recycling while getView
 * rebinds the view fields on every bind.
 */
package alnovio;

import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ItemHolder {
    public FrameLayout topFrame;
    public FrameLayout stateFrame;
    public HorizontalScrollView scrollView;
    public RelativeLayout buttonLayout;
    public ImageView currencyImage;
    public ProgressBar progressBar;
    public TextView labelText;
    public boolean clicked = false;
    public int state = 0;
    final SocialPlayerAdapter adapter;

    public ItemHolder(SocialPlayerAdapter adapter) {
        this.adapter = adapter;
    }
}
