package alnovio;

import com.rentevo.jackpotmadness.global.R;

/**
 * Category codes (R.enum_types) of server messages and server commands.
 */
public final class MessageGroups {
    public static final int serverCommands = R.enum_types.COMMAND_TYPE;
    public static final int serverMessages = R.enum_types.INFRA_TYPE;
}
