/*
 * Holds three fixed integer view ids.
 */
package alnovio;

public final class WidgetViewIds {

    public static final int firstId = 2131230781;
    public static final int secondId = 2131230780;
    public static final int thirdId = 2131230779;
}
