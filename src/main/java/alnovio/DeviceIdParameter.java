/*
 * Sends the device id stored in the application config, read at construction, under the DeviceId
 * key.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

public class DeviceIdParameter extends RequestParameter {

    public DeviceIdParameter() {
        this.value = BaseApplication.getInstance().getConfig().getStoredDeviceId();
    }

    @Override
    public String getKey() {
        return "DeviceId";
    }

}
