package alnovio;

import com.rentevo.jackpotmadness.global.R;

/**
 * View ids (R.id) of the scrolling menu row.
 */
public final class MenuViewIds {
    public static final int ad = R.id.ad;
    public static final int ae = R.id.ae;
}
