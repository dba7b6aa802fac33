/*
 * Int id constants: two literal values and two type codes from R.enum_types; ServerMessageHandler
 * compares message type codes with colorB.
 */
package alnovio;

import com.rentevo.jackpotmadness.global.R;

public final class ColorIds2 {
    public static final int colorA = 2131558403;
    public static final int colorB = 2131558400;
    public static final int baseMessageCode = R.enum_types.INFRA_TYPE;
    public static final int slotCommandCode = R.enum_types.COMMAND_TYPE;
}
