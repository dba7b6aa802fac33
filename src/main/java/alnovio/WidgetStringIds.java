/*
 * Holds a single fixed integer resource id.
 */
package alnovio;

public final class WidgetStringIds {

    public static final int resourceId = 2131558400;
}
