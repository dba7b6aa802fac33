/*
 * Holds one fixed integer layout id and the loading_rotation animation id from R.
 */
package alnovio;

import com.rentevo.jackpotmadness.global.R;

public final class WidgetLayoutIds {

    public static final int layoutId = 2130968586;
    public static final int loading_rotation = R.anim.loading_rotation;
}
