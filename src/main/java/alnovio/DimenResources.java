/*
 * Copies one R.dimen id, which callers resolve through Resources.
 */
package alnovio;

import com.rentevo.jackpotmadness.global.R;

/**
 * Dimensions (R.dimen).
 */
public final class DimenResources {
    public static final int avatarDimension = R.dimen.avatarDimension;
}
