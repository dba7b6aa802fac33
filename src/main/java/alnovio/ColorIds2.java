package alnovio;

/**
 * colorB is also the message type code that ServerMessageHandler handles, so changing it changes
 * that routing.
 */
public final class ColorIds2 {
    public static final int colorA = 2131558403;
    public static final int colorB = 2131558400;
}
