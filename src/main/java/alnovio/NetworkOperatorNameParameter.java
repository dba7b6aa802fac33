/*
 * Sends the network operator name under ClientInfo.AndroidMobile.NetworkOperatorName;
 * MobileOperatorParameter reads the same value under a shorter key.
 */
package alnovio;

public class NetworkOperatorNameParameter extends RequestParameter {

    public NetworkOperatorNameParameter() {
        this.value = DeviceInfo2.INSTANCE.getNetworkOperatorName();
    }

    @Override
    public String getKey() {
        return "ClientInfo.AndroidMobile.NetworkOperatorName";
    }

}
