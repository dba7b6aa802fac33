/*
 * Contract between the server link and its host. It covers outgoing sends, connection control,
 * incoming connect, receive and error notices, and a callback that receives a shutdown step.
 */
package alnovio;

public interface ServerLinkListener {

	public void sendMessage(MessageBatch message);
	public void connect(ConnectorSettings settings);
	public void reconnect(ConnectorSettings settings);
	public void disconnect();
	public void onConnected();
	public void onReceive(MessageBatch message);
	public void onError(int code, String errorMsg);
	
	public void callback(ShutdownStep shutdownStep);
	
} // End interface.
