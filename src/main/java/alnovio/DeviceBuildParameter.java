/*
 * Sends Build.DEVICE under ClientInfo.AndroidMobile.Device; DeviceParameter sends the same value
 * under the short Device key.
 */
package alnovio;

import android.os.Build;

public class DeviceBuildParameter extends RequestParameter {

    public DeviceBuildParameter() {
        this.value = Build.DEVICE;
    }

    @Override
    public String getKey() {
        return "ClientInfo.AndroidMobile.Device";
    }

}
