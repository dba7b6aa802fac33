/*
 * Each field copies the id of the same-named R.color resource, and callers must resolve these ids
 * to colours through Resources.
 */
package alnovio;

import com.rentevo.jackpotmadness.global.R;

/**
 * Colours (R.color) of the tournament history.
 */
public final class Colors {
    public static final int history_header_gradient_bottom = R.color.history_header_gradient_bottom;
    public static final int history_header_gradient_top = R.color.history_header_gradient_top;
    public static final int history_row_even = R.color.history_row_even;
    public static final int history_row_odd = R.color.history_row_odd;
}
