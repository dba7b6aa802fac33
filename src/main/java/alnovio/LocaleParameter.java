/*
 * Sends the device's default locale under ClientInfo.AndroidMobile.Locale, with no fallback when
 * it is null.
 */
package alnovio;

public class LocaleParameter extends RequestParameter {

    public LocaleParameter() {
        this.value = DeviceInfo.getDefaultLocale();
    }

    @Override
    public String getKey() {
        return "ClientInfo.AndroidMobile.Locale";
    }

}
