package alnovio;

import com.rentevo.jackpotmadness.global.R;

/**
 * Colours (R.color) of the video poker table background.
 */
public final class BackgroundColors {
    public static final int gradientEnd = R.color.gradientEnd;
    public static final int gradientMiddle = R.color.gradientMiddle;
    public static final int gradientStart = R.color.gradientStart;
}
