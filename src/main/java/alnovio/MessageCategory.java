/*
 * Gives fifteen names to four R.enum_types codes, so comparing codes tells categories apart but
 * never names within one; SERVER and MESSAGE, for example, both equal INFRA_TYPE.
 */
package alnovio;

import com.rentevo.jackpotmadness.global.R;

/**
 * Category codes that EventSource.getCode() returns (R.enum_types). Names of one category share a code.
 */
public final class MessageCategory {
    /**
     * APP_EVENT_TYPE is shared by APP_EVENT, CLIENT, EVENT and LOCAL.
     */
    public static final int APP_EVENT = R.enum_types.APP_EVENT_TYPE;
    public static final int CLIENT = R.enum_types.APP_EVENT_TYPE;
    public static final int colorB = R.enum_types.INFRA_TYPE;
    public static final int COMMON = R.enum_types.INFRA_TYPE;
    public static final int EVENT = R.enum_types.APP_EVENT_TYPE;
    /**
     * Same value as MessageCodes.SERVER_COMMAND and MessageGroups.serverCommands.
     */
    public static final int GAME = R.enum_types.COMMAND_TYPE;
    public static final int GENERAL = R.enum_types.INFRA_TYPE;
    public static final int LOCAL = R.enum_types.APP_EVENT_TYPE;
    public static final int MESSAGE = R.enum_types.INFRA_TYPE;
    public static final int MESSAGE_TYPE = R.enum_types.INFRA_TYPE;
    /**
     * Only NOTIFICATION and SERVICE_MESSAGE use SERVICE_TYPE.
     */
    public static final int NOTIFICATION = R.enum_types.SERVICE_TYPE;
    public static final int SERVER = R.enum_types.INFRA_TYPE;
    public static final int SERVER_COMMAND = R.enum_types.COMMAND_TYPE;
    public static final int SERVER_MESSAGE = R.enum_types.INFRA_TYPE;
    public static final int SERVICE_MESSAGE = R.enum_types.SERVICE_TYPE;
}
