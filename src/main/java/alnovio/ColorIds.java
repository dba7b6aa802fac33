/*
 * Mirrors the app's R.color resource ids as constants in the alnovio package, each field holding
 * the id of the resource of the same name, so code here can name colours without importing the
 * generated R class. The values are resource ids, not ARGB colours: callers resolve them through
 * the Resources of a Context before drawing. Renaming or removing a colour resource breaks
 * compilation of this class.
 */
package alnovio;

import com.rentevo.jackpotmadness.global.R;

/**
 * Colours (R.color).
 */
public final class ColorIds {
    public static final int boostsBackground = R.color.boostsBackground;
    public static final int COUNTDOWN_ALERT = R.color.COUNTDOWN_ALERT;
    public static final int COUNTDOWN_TEXT = R.color.COUNTDOWN_TEXT;
    public static final int descriptionGradientEnd = R.color.descriptionGradientEnd;
    public static final int descriptionGradientStart = R.color.descriptionGradientStart;
    /**
     * This holds only an id. Passing it where a colour int is expected, such as
     * setBackgroundColor, would paint the id's bits instead of the colour.
     */
    public static final int evenRow = R.color.evenRow;
    public static final int g = R.color.g;
    public static final int h = R.color.h;
    public static final int HIGHLIGHT = R.color.HIGHLIGHT;
    public static final int joinButtonPlus = R.color.joinButtonPlus;
    public static final int lobbyTextColor = R.color.lobbyTextColor;
    public static final int NORMAL = R.color.NORMAL;
    public static final int oddRow = R.color.oddRow;
    public static final int paymentMethodsBackground = R.color.paymentMethodsBackground;
    public static final int paymentSubTextNormal = R.color.paymentSubTextNormal;
    public static final int paymentSubTextSelected = R.color.paymentSubTextSelected;
    public static final int paymentTextNormal = R.color.paymentTextNormal;
    public static final int paymentTextSelected = R.color.paymentTextSelected;
    public static final int priceGradientEnd = R.color.priceGradientEnd;
    public static final int priceGradientStart = R.color.priceGradientStart;
    public static final int prizeGradientBottom = R.color.prizeGradientBottom;
    public static final int prizeGradientTop = R.color.prizeGradientTop;
    public static final int ROUND_TEXT = R.color.ROUND_TEXT;
    public static final int wof_gradient_end = R.color.wof_gradient_end;
    public static final int wof_gradient_start = R.color.wof_gradient_start;
    public static final int wof_row_text = R.color.wof_row_text;
    public static final int wof_text_default = R.color.wof_text_default;
    public static final int wof_text_highlight = R.color.wof_text_highlight;
}
