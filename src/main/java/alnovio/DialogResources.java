package alnovio;

import com.rentevo.jackpotmadness.global.R;

/**
 * Texts and values of the default error dialog (R.string, R.integer).
 */
public final class DialogResources {
    public static final int defaultMessage = R.string.defaultMessage;
    public static final int defaultPrimaryValue = R.integer.defaultPrimaryValue;
    public static final int defaultSecondaryValue = R.integer.defaultSecondaryValue;
    public static final int defaultTitle = R.string.defaultTitle;
}
