/*
 * Holds three fixed integer drawable ids and the select_category_background drawable id from the
 * generated R class.
 */
package alnovio;

import com.rentevo.jackpotmadness.global.R;

public final class WidgetDrawableIds {

    public static final int firstDrawableId = 2130838231;
    public static final int secondDrawableId = 2130838233;
    public static final int thirdDrawableId = 2130838281;
    public static final int select_category_background = R.drawable.select_category_background;
}
