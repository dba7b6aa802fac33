package alnovio;

/**
 * The application's network services, built on NetworkProvider: the protocol conductor, the
 * message bus, the server bridge and the server link, with the socket connector below them.
 * BaseApplication creates one in initServices(), starts it with load() and hands it out through
 * getNetworkServices() to the bridge, the conductor's parser thread and the managers.
 *
 * Outgoing: bus -> bridge -> getConnection() (conductor) -> parser thread -> send(String) ->
 * connector. Incoming: connector -> conductor -> parser thread -> getServerLink() ->
 * getDispatcher() -> bridge -> bus.
 */
public class NetworkServices {

	private static final String TAG = "NetworkServices";

	private final NetworkProvider provider;
	private final Dispatcher dispatcher;
	private final BusStage bus;
	private final ShutdownTarget bridge;
	private final ShutdownTarget cache;
	private final ShutdownTarget conductor;
	private boolean loaded;

	public NetworkServices() {
		this.provider = createProvider();
		this.dispatcher = new Dispatcher(provider.getServerBridge());
		this.bus = new BusStage(provider.getMessageBus());
		this.bridge = new ShutdownTarget() {
			@Override
			public void post(ShutdownStep step) {
				// The bridge worker quits on this and then dispatches the step.
				provider.getServerBridge().setListener(step);
			}
		};
		this.cache = new ShutdownTarget() {
			@Override
			public void post(ShutdownStep step) {
				provider.getServerLink().callback(step);
			}
		};
		this.conductor = new ShutdownTarget() {
			@Override
			public void post(ShutdownStep step) {
				// The parser thread quits on this and then dispatches the step.
				provider.getConductor().setShutdownStep(step);
			}
		};
	}

	/**
	 * Subclasses may supply a provider registering other protocols.
	 */
	protected NetworkProvider createProvider() {
		return new NetworkProvider();
	}

	/**
	 * Starts the conductor, bus, server link and bridge once; later calls do nothing until
	 * release().
	 */
	public void load() {
		if (!this.loaded) {
			AppLog.warnTagged(TAG, "load");
			this.loaded = true;
			this.provider.start();
		}
	}

	/**
	 * Marks the services released. The threads keep running: they are stopped one after the
	 * other by the staged shutdown (getBus, getBridge, getCache, getConductor), which ends with
	 * closeConnection().
	 */
	public void release() {
		AppLog.warnTagged(TAG, "release");
		this.loaded = false;
	}

	public boolean isLoaded() {
		return this.loaded;
	}

	/**
	 * The conductor: connect, reconnect, disconnect and send batches go through its parser
	 * thread.
	 */
	public ConductorApi getConnection() {
		return this.provider.getConductor();
	}

	public ServerLinkListener getServerLink() {
		return this.provider.getServerLink();
	}

	public Dispatcher getDispatcher() {
		return this.dispatcher;
	}

	public MessageBus getMessageBus() {
		return this.provider.getMessageBus();
	}

	public MessageBus getEventBus() {
		return this.provider.getMessageBus();
	}

	public BusStage getBus() {
		return this.bus;
	}

	public ShutdownTarget getBridge() {
		return this.bridge;
	}

	public ShutdownTarget getCache() {
		return this.cache;
	}

	public ShutdownTarget getConductor() {
		return this.conductor;
	}

	/**
	 * Writes one serialized message to the socket.
	 */
	public void send(String message) {
		this.provider.send(message);
	}

	public void connect(ConnectorSettings settings) {
		this.provider.connect(settings);
	}

	public void reconnect(ConnectorSettings settings) {
		this.provider.reconnect(settings);
	}

	public void disconnect() {
		this.provider.disconnect();
	}

	/**
	 * Reports an error as the connector does; it reaches the bridge through the parser thread,
	 * the server link and the dispatcher.
	 */
	public void onError(int code, String description) {
		this.provider.onError(code, description);
	}

	/**
	 * Once the server has answered SetCompression, its frames arrive compressed.
	 */
	public void setCompression(boolean enabled) {
		this.provider.setBlocking(enabled);
	}

	/**
	 * Last stage of the shutdown: closes the socket.
	 */
	public void closeConnection() {
		AppLog.warnTagged(TAG, "closeConnection");
		this.provider.disconnect();
	}

	/**
	 * Hands parsed batches and connection errors from the server link to the bridge.
	 */
	public static class Dispatcher {
		private final ServerBridgeApi bridge;

		Dispatcher(ServerBridgeApi bridge) {
			this.bridge = bridge;
		}

		public void onReceive(MessageBatch batch) {
			this.bridge.sendResponse(batch);
		}

		public void onError(int code, String description) {
			this.bridge.onConnectionError(code, description);
		}
	}

	/**
	 * One stage of the network shutdown; the service dispatches the step when it has stopped.
	 */
	public abstract static class ShutdownTarget {
		public abstract void post(ShutdownStep step);
	}

	/**
	 * The bus stage, which also takes messages.
	 */
	public static class BusStage extends ShutdownTarget {
		private final MessageBus bus;

		BusStage(MessageBus bus) {
			this.bus = bus;
		}

		@Override
		public void post(ShutdownStep step) {
			// The bus worker quits on this and then calls back.
			this.bus.attach(step);
		}

		public boolean post(BusMessage message) {
			return this.bus.post(message);
		}
	}
}
