/*
 * Server name, address and port read from prefixed keys, plus a connecting message made of the
 * configured CONNECTING_TO text, a space and the name.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

public class ServerInfoData extends Message2 {

    public String connectingMessage;
    public String name;
    public String address;
    public int port;

    public ServerInfoData(ProtocolMessage data, String prefix) {
        name = data.getString(prefix + "Name", true);
        address = data.getString(prefix + "Address", true);
        port = data.getInt(prefix + "Port", true);
        connectingMessage = BaseApplication.getInstance().getConfig().getString("CONNECTING_TO") + " " + name;
    }

    @Override
    public BillingEventType defaultType() {
        return null;
    }

}
