/*
 * These are Android resource ids, not the intervals themselves; read the values through the app's
 * resources.
 */
package alnovio;

import com.rentevo.jackpotmadness.global.R;

/**
 * Timer intervals in milliseconds (R.integer).
 */
public final class ResourceIds {
    public static final int PING_INTERVAL = R.integer.PING_INTERVAL;
    public static final int RECONNECT_INTERVAL = R.integer.RECONNECT_INTERVAL;
}
