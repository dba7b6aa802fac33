/*
 * Operations of the protocol layer that sits between the raw connection and the bus: incoming
 * text, errors, outgoing batches, connection control and shutdown.
 */
package alnovio;

public interface ConductorApi
{
	void receive(final String message);
	void onError(int code, String description);
	void send(MessageBatch transporter);
	void reconnect(final ConnectorSettings settings);
	void connect(final ConnectorSettings settings);
	void disconnect();
	public void setShutdownStep(final ShutdownStep shutdownStep);
}
