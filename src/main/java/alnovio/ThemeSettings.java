/*
 * Reads an API version from the required "Api" key and a theme number that defaults to 0, both
 * under idx, and exposes them through getters. It reports no default event type.
 */
package alnovio;

public class ThemeSettings extends Message2 {

    private int apiVersion;
    private int theme;

    public ThemeSettings(ProtocolMessage msg, String idx) {
        apiVersion  = msg.getInt(idx + "Api", true);
        theme = msg.getInt(idx + "Theme", false, 0);
    }

    public int getApiVersion() {
        return apiVersion;
    }

    public int getTheme() {
        return theme;
    }

    @Override
    public BillingEventType defaultType() {
        return null;
    }

}
