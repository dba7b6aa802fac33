package alnovio;

public final class WidgetArrayIds {

    /**
     * Compile-time constants; callers keep their old values until they are recompiled.
     */
    public static final int firstResourceId = 2130903144;
    public static final int secondResourceId = 2130903184;
}
