/*
 * Sends the device's default locale under LocaleName, falling back to "en_US" when the locale is
 * null.
 */
package alnovio;

public class LocaleNameParameter extends LocaleKeyParameter {

    public LocaleNameParameter() {
        String defaultLocale = DeviceInfo.getDefaultLocale();
        this.value = defaultLocale != null ? defaultLocale : "en_US";
    }

    @Override
    public String getKey() {
        return super.getKey() + "Name";
    }

}
