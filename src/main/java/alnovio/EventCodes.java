package alnovio;

import com.rentevo.jackpotmadness.global.R;

/**
 * Category code (R.enum_types) of server messages.
 */
public final class EventCodes {
    public static final int serverMessage = R.enum_types.INFRA_TYPE;
}
