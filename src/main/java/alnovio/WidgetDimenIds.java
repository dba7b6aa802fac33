/*
 * Holds a single fixed integer resource id.
 */
package alnovio;

public final class WidgetDimenIds {

    public static final int resourceId = 2131755014;
}
