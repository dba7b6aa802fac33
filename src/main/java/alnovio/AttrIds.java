package alnovio;

/**
 * Fixed integer constants. Anything that compares against them depends on these exact values.
 */
public final class AttrIds {
    public static final int attrC = 2130772049;
    public static final int attrD = 2130772051;
    public static final int attrB = 2130772057;
    public static final int attrA = 2130772058;
}
