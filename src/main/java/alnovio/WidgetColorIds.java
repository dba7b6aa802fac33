/*
 * Holds one fixed integer resource id and a host id from R.
 */
package alnovio;

import com.rentevo.jackpotmadness.global.R;

public final class WidgetColorIds {
    public static final int resourceId = 2131623939;
    public static final int XMLID_CONNECTING = R.host_ids.game_host;
}
