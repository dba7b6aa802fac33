package alnovio;

import com.rentevo.jackpotmadness.global.R;

/**
 * Category code (R.enum_types) of server messages.
 */
public final class MessageGroupIds {
    public static final int SERVER = R.enum_types.INFRA_TYPE;
}
