/*
 * Contract for a transport that is given endpoint settings, initialised with a listener and a
 * string key, then connected, sent string payloads and closed.
 */
package alnovio;

public interface Connector {

	public abstract void setConnectorSettings(String address, int port,
			int[] portRange, String connectedHostName);
	public abstract void setBlocking(boolean block);
    public abstract int send(String data);
    public abstract void connect(int delay);
    public abstract boolean close();
    public abstract void init(ConnectorListener listener, String appSecretKey);


} // End interface.
