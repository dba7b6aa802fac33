/*
 * Each field copies the id of the same-named R.drawable resource. Callers load the image through
 * Resources or an ImageView's setImageResource, which decode it on use.
 */
package alnovio;

import com.rentevo.jackpotmadness.global.R;

/**
 * Drawables (R.drawable) of the help pages.
 */
public final class DrawableResources {
    public static final int auto_help_icon = R.drawable.auto_help_icon;
    public static final int boost_help_icon = R.drawable.boost_help_icon;
    public static final int tournaments_help_background = R.drawable.tournaments_help_background;
    public static final int tournaments_page_icon_1 = R.drawable.tournaments_page_icon_1;
    public static final int tournaments_page_icon_2 = R.drawable.tournaments_page_icon_2;
    public static final int wof_help_icon = R.drawable.wof_help_icon;
}
