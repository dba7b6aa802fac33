/*
 * Int constants: two literal ids and four copied from R.host_ids; LOADING_OFF equals SLOTS and
 * LOADING_ON equals TOURNAMENTS.
 */
package alnovio;

import com.rentevo.jackpotmadness.global.R;

public final class StringIds {
    public static final int stringA = 2131623940;
    public static final int stringB = 2131623941;
    public static final int LOADING_OFF = R.host_ids.SLOTS;
    public static final int LOADING_ON = R.host_ids.TOURNAMENTS;
    public static final int SLOTS = R.host_ids.SLOTS;
    public static final int TOURNAMENTS = R.host_ids.TOURNAMENTS;
}
