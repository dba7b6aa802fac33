/*
 * Owns the network stack's parts and wires them together. start registers protocols, starts the
 * conductor's parser thread, the bus, the server link and the bridge, and then initializes the
 * connector with this object as its listener. Text arriving from the connector goes to the
 * conductor through onMessage2, and connector errors go through onError. connect and reconnect
 * apply the settings and then connect in non-blocking mode.
 */
package alnovio;

public class NetworkProvider implements ConnectorListener
{
	private final ProtocolConductor conductor = new ProtocolConductor();
	private final MessageBus bus = new SimpleBus();
	private final ServerBridgeApi serverBridge = new ServerBridge();
	private final ServerLinkListener serverLink = new ServerLinkAdapter();
	protected Connector connector = new SimpleConnector();

	public ConductorApi getConductor()
	{
		return conductor;
	}

	public void start()
	{
		registerProtocols(conductor);		
		conductor.start();
		bus.start();
		// The server link is told it is connected during start, before the connector is
		// initialized or any connection exists.
		serverLink.onConnected();
		serverBridge.start();

		// The connector is initialized last, after the parser thread and the bus have been
		// started.
		connector.init(this, "0");
	}

	public void onReady()
	{
	}

	/**
	 * Subclasses can override this to register other or more protocols; the conductor uses the
	 * first one registered.
	 */
	protected void registerProtocols(final ProtocolConductor conductor)
	{
		conductor.addProtocol(new StringProtocolSerializer());
	}

	public MessageBus getMessageBus()
	{
		return bus;
	}

	public ServerBridgeApi getServerBridge()
	{
		return serverBridge;
	}

	public ServerLinkListener getServerLink()
	{
		return serverLink;
	}

	public void applySettings(final ConnectorSettings settings)
	{	
		connector.setConnectorSettings(settings.getAddress(), settings.getPort(), settings.getPortRange(), settings.getTag());
	}

	public void connectNow()
	{
		setBlocking(false);
		connector.connect(5000);
	}

	public void connect(final ConnectorSettings settings)
	{
		applySettings(settings);
		connectNow();
	}

	public void reconnect(final ConnectorSettings settings)
	{
		// Closes the current connection before the new settings are applied.
		disconnect();	
		applySettings(settings);
		connectNow();
	}
	
	public void send(String message) {
		this.connector.send(message);
	}
	
	@Override public void onClosed()
	{

	}

	@Override public void onError(int code, String description)
	{
		getConductor().onError(code, description);
	}

	@Override public void onMessage2(String message)
	{
		getConductor().receive(message);	
	}

	public void disconnect()
	{
		this.connector.close();
	}

	public void setBlocking(boolean isBlocking)
	{
		connector.setBlocking(isBlocking);
	}
}
