/*
 * Holds two fixed integer resource ids and the select_category layout id from the generated R
 * class.
 */
package alnovio;

import com.rentevo.jackpotmadness.global.R;

public final class WidgetArrayIds {

    public static final int firstResourceId = 2130903144;
    public static final int secondResourceId = 2130903184;
    public static final int select_category = R.layout.select_category;
}
