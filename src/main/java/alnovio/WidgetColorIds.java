package alnovio;

public final class WidgetColorIds {
    /**
     * Compile-time constant that is copied into each class using it.
     */
    public static final int resourceId = 2131623939;
}
