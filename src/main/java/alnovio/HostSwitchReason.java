package alnovio;

import com.rentevo.jackpotmadness.global.R;

/**
 * Host keys (R.host_ids) for the default, explicitly chosen and saved connection settings.
 */
public final class HostSwitchReason {
    public static final int DEFAULT = R.host_ids.DEFAULT;
    public static final int EXPLICIT_HOST = R.host_ids.EXPLICIT_HOST;
    public static final int SAVED = R.host_ids.SAVED;
}
