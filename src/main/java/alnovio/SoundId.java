/*
 * Re-exports eight raw sound ids from the generated R.raw class, and each effectN field reads the
 * raw file of the same name.
 */
package alnovio;

import com.rentevo.jackpotmadness.global.R;

/**
 * Video poker sound effects (R.raw).
 */
public final class SoundId {
    public static final int effect1 = R.raw.effect1;
    public static final int effect2 = R.raw.effect2;
    public static final int effect3 = R.raw.effect3;
    public static final int effect4 = R.raw.effect4;
    public static final int effect5 = R.raw.effect5;
    public static final int effect6 = R.raw.effect6;
    public static final int effect7 = R.raw.effect7;
    public static final int effect8 = R.raw.effect8;
}
