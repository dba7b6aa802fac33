/*
 * Per-row view references for SocialCenterAdapter rows. SlotSwitchClickListener fills
 * slotContainer, slotFrame and scroller when a row's slot is opened, and the level click listeners
 * set loaded after sending a player request.
 */
package alnovio;

import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class SlotViewHolder
{
    /**
     * Enclosing instance.
     */
    final SocialCenterAdapter host;
    public FrameLayout slotFrame;
    public FrameLayout bottomFrame;
    public RelativeLayout slotContainer;
    public HorizontalScrollView scroller;
    public ImageView image;
    public ProgressBar progress;
    public boolean loaded;

    public SlotViewHolder(
        final SocialCenterAdapter host)
    {

        this.host = host;
        loaded = false;
    }
}
