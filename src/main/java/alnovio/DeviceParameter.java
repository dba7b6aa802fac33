/*
 * Sends Build.DEVICE, read at construction, under the short Device key.
 */
package alnovio;

import android.os.Build;

public class DeviceParameter extends RequestParameter {

    public DeviceParameter() {
        this.value = Build.DEVICE;
    }

    @Override
    public String getKey() {
        return "Device";
    }

}
