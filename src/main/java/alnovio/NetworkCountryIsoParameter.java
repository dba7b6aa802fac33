/*
 * Sends the network country ISO code from DeviceInfo2, read at construction, under
 * ClientInfo.AndroidMobile.NetworkCountryIso.
 */
package alnovio;

public class NetworkCountryIsoParameter extends RequestParameter {

    public NetworkCountryIsoParameter() {
        this.value = DeviceInfo2.INSTANCE.getNetworkCountryIso();
    }

    @Override
    public String getKey() {
        return "ClientInfo.AndroidMobile.NetworkCountryIso";
    }

}
