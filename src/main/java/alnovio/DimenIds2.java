package alnovio;

/**
 * Fixed integer constants. Anything that compares against them depends on these exact values.
 */
public final class DimenIds2 {
    public static final int dimenA = 2131755010;
    public static final int dimenB = 2131755009;
    public static final int dimenC = 2131755014;
}
