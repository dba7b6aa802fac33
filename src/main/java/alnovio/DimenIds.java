/*
 * Mirrors R.dimen resource ids as constants, each field holding the id of the same-named dimension
 * resource. The values are ids, not sizes: callers turn them into pixels through Resources, for
 * example with getDimensionPixelSize, which scales by screen density.
 */
package alnovio;

import com.rentevo.jackpotmadness.global.R;

/**
 * Dimensions (R.dimen).
 */
public final class DimenIds {
    public static final int achievement_button_height = R.dimen.achievement_button_height;
    public static final int achievement_button_width = R.dimen.achievement_button_width;
    public static final int bottomButtonHeight = R.dimen.bottomButtonHeight;
    public static final int bottomButtonWidth = R.dimen.bottomButtonWidth;
    public static final int buttonHeight = R.dimen.buttonHeight;
    public static final int buttonWidth = R.dimen.buttonWidth;
    public static final int c = R.dimen.c;
    public static final int DAILY_BONUS_BONUS_VIEWS_MARGIN = R.dimen.DAILY_BONUS_BONUS_VIEWS_MARGIN;
    /**
     * Big variants are plain ids like the rest. The resource system chooses which value applies,
     * not this class.
     */
    public static final int DAILY_BONUS_DAY_TEXT_RIGHT_MARGIN_BIG = R.dimen.DAILY_BONUS_DAY_TEXT_RIGHT_MARGIN_BIG;
    public static final int DAILY_BONUS_DAY_TEXT_SIZE_BIG = R.dimen.DAILY_BONUS_DAY_TEXT_SIZE_BIG;
    public static final int giftHeight = R.dimen.giftHeight;
    public static final int giftMargin = R.dimen.giftMargin;
    public static final int giftWidth = R.dimen.giftWidth;
    public static final int j = R.dimen.j;
    public static final int n = R.dimen.n;
    public static final int o = R.dimen.o;
    public static final int p = R.dimen.p;
    /**
     * The choice of resolver matters. A 1.5dp value on a 1.5x screen is 2.25 pixels: getDimension
     * keeps the fraction, while getDimensionPixelSize rounds it to 2.
     */
    public static final int payment_option_gap = R.dimen.payment_option_gap;
    public static final int payment_option_height = R.dimen.payment_option_height;
    public static final int payment_options_top = R.dimen.payment_options_top;
    public static final int play_button_height = R.dimen.play_button_height;
    public static final int play_button_width = R.dimen.play_button_width;
    public static final int u = R.dimen.u;
    public static final int v = R.dimen.v;
    public static final int w = R.dimen.w;
}
