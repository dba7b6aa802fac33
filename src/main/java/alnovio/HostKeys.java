package alnovio;

import com.rentevo.jackpotmadness.global.R;

/**
 * Host key (R.host_ids) of the video poker game host.
 */
public final class HostKeys {
    public static final int game_host = R.host_ids.game_host;
}
