package alnovio;

public final class WidgetLayoutIds {

    /**
     * Compile-time constant, so callers inline it; rebuild them after changing it.
     */
    public static final int layoutId = 2130968586;
}
