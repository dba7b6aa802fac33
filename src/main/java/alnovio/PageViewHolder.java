package alnovio;

import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Views of one tournament item cell. The fields are assigned by whoever inflates the cell.
 */
class PageViewHolder {
    /**
     * The image view for the item.
     */
    public ImageView thumbnail;
    /**
     * The image view for the mode badge.
     */
    public ImageView badge;
    /**
     * The progress bar for the item.
     */
    public ProgressBar progressBar;
    final TournamentSelectionFragment fragment;

    PageViewHolder(TournamentSelectionFragment fragment) {
        this.fragment = fragment;
    }
}
