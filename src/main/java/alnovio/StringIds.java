package alnovio;

/**
 * Fixed integer constants. Anything that compares against them depends on these exact values.
 */
public final class StringIds {
    public static final int stringA = 2131623940;
    public static final int stringB = 2131623941;
}
