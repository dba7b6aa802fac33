/*
 * Sends the SDK level as text under ClientInfo.AndroidMobile.VersionSdkInt; for example, 21
 * becomes "21".
 */
package alnovio;

public class VersionSdkIntParameter extends RequestParameter {

    public VersionSdkIntParameter() {
        this.value = String.valueOf(DeviceInfo.getSdkVersion());
    }

    @Override
    public String getKey() {
        return "ClientInfo.AndroidMobile.VersionSdkInt";
    }

}
