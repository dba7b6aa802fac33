package alnovio;

import com.rentevo.jackpotmadness.global.R;

/**
 * Sounds (R.raw) of the video poker category screen.
 */
public final class WidgetRawIds {
    public static final int select_sound = R.raw.select_sound;
}
