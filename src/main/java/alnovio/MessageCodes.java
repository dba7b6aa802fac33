package alnovio;

import com.rentevo.jackpotmadness.global.R;

/**
 * Category code (R.enum_types) of server commands.
 */
public final class MessageCodes {
    public static final int SERVER_COMMAND = R.enum_types.COMMAND_TYPE;
}
