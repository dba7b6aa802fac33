package alnovio;

import com.rentevo.jackpotmadness.global.R;

/**
 * Bitmap drawables (R.drawable) of payment methods and the loyalty drawer; primaryValue is the shortcut icon.
 */
public final class Dimens {
    public static final int arrowIcon = R.drawable.arrow_icon;
    public static final int creditCardIcon = R.drawable.credit_card_icon;
    public static final int googlePlayIcon = R.drawable.google_play_icon;
    public static final int loyaltyBackground = R.drawable.loyalty_background;
    public static final int loyaltyFill = R.drawable.loyalty_fill;
    public static final int paypalIcon = R.drawable.paypal_icon;
    public static final int primaryValue = R.drawable.icon;
}
