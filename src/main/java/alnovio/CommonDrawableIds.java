package alnovio;

import com.rentevo.jackpotmadness.global.R;

/**
 * Bitmap drawables (R.drawable) of the payment method grid.
 */
public final class CommonDrawableIds {
    public static final int payment_grid_item = R.drawable.payment_grid_item;
    public static final int payment_grid_item_alt = R.drawable.payment_grid_item_alt;
}
