/*
 * Maintains the widget's server connection through a SimpleConnector and turns each incoming
 * protocol string into a WidgetMessage event for listeners. connect must run before send.
 * onMessage2 parses the message, looks up its "~Type" in messageTypes, builds the matching data
 * object and dispatches it. disconnect closes the connector and drops it.
 */
package alnovio;

import android.content.Context;

import com.telletia.slotmachines.widget.SlotCityWidget;

import java.util.Hashtable;

public class WidgetCommunicator extends EventDispatcher implements ConnectorListener {

    private SimpleConnector communicator;
    private Hashtable<String, Integer> messageTypes;
    private String host;
    private int port;
    private String defaultAddress;
    private Context context;

    public WidgetCommunicator(String host, int port, String defaultAddress, Context context) {
        this.host = host;
        this.port = port;
        this.defaultAddress = defaultAddress;
        this.context = context;
        // Maps server type names to the switch cases in onMessage2; 2 is not mapped and stands for
        // any unknown name.
        messageTypes = new Hashtable<String, Integer>();
        messageTypes.put("WidgetData", 1);
        messageTypes.put("WidgetError", 3);
        messageTypes.put("MiniGame", 4);
    }

    public void connect() {
        // A new connector is created on every call, but connect(5000) is attempted only when the
        // device reports a network.
        communicator = new SimpleConnector();
        communicator.init(this, "0");
        communicator.setConnectorSettings(host, port, null, defaultAddress);
        if (DeviceInfo.isNetworkConnected()) {
            AppLog.log(this, "connector.openConnection()", "address=" + host,
                    "port=" + port, "defaultaddress=" + defaultAddress);
            communicator.connect(5000);
        }
    }

    public void send(String data) {
        // Requires a prior connect with no disconnect since; otherwise communicator is null and
        // this throws NullPointerException.
        communicator.send(data);
    }

    public boolean isConnected() {
        return communicator != null && communicator.isConnected();
    }

    public synchronized void disconnect() {
        if (communicator != null) {
            AppLog.warnTagged(SlotCityWidget.TAG, new Object[]{"communicator disconnected"});
            communicator.close();
        }
        communicator = null;
    }

    @Override
    public void onMessage2(String protocolData) {
        AppLog.warnTagged("GCM", new Object[]{"onMessage message:[" + protocolData + "]"});
        try {
            ProtocolMessage message = ProtocolMessage.parse(protocolData);
            String messageType = message.getString("~Type", true);
            Integer messageTypeId = this.messageTypes.get(messageType);
            // unknown message types are handled by the default branch
            switch (messageTypeId == null ? 2 : messageTypeId.intValue()) {
                case 1:
                    dispatch(new WidgetMessage(WidgetMessageType.DATA, new WidgetData(message)));
                    break;
                case 3:
                    // Java picks the WidgetErrorData overload of WidgetMessage here, so listeners
                    // find this data through getError, and getData returns null.
                    dispatch(new WidgetMessage(WidgetMessageType.WIDGET_ERROR, new WidgetErrorData(message)));
                    break;
                case 4:
                    // Mini-game replies are also dispatched as DATA, wrapping a TimeLeftResponse
                    // read under "MiniGameData", so the event type alone does not tell them apart
                    // from widget data.
                    dispatch(new WidgetMessage(WidgetMessageType.DATA, new TimeLeftResponse(message, "MiniGameData")));
                    break;
                default:
                    if (communicator != null) {
                        dispatch(new WidgetMessage(WidgetMessageType.CONNECT));
                    }
                    break;
            }
        }
        catch (Exception ex) {
            // Any exception from parsing or building the data objects, such as a failed
            // WidgetBonusData validation, becomes a CONNECTION_ERROR event.
            dispatch(new WidgetMessage(WidgetMessageType.CONNECTION_ERROR));
            AppLog.log(this, ex, "WIDGET_BONUS");
            ex.printStackTrace();
        }
    }

    @Override
    public void onClosed() {
    }

    @Override
    public void onError(int error, String message) {
        AppLog.log(this, "Connection ERROR" + error, "Desc: " + message);
    }
}
