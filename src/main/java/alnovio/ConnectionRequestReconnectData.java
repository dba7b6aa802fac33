/*
 * Reconnect request message built from the connector settings that the server host manager
 * currently holds as active, with the reconnect app event as its default type.
 */
package alnovio;

public class ConnectionRequestReconnectData extends ConnectionRequest {

    public ConnectionRequestReconnectData(ConnectorSettings value) {
        super(value);
    }

    // Creates ConnectionRequestReconnectData data from the current connection settings
    public static ConnectionRequestReconnectData createFromState() {
        // The manager is looked up by key and cast, so a different type under that key throws
        // ClassCastException.
        ServerHostManager serverHostManager = (ServerHostManager) ManagerRegistry.instantiate(ServiceKeys.SERVER_HOST_MANAGER);
        return new ConnectionRequestReconnectData(
                serverHostManager.getActiveSettings());
    }

    @Override
    protected BillingEventType defaultType() {
        return AppEvent.CONNECTION_REQUEST_RECONNECT;
    }
    
}
