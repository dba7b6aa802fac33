/*
 * Connector built on a socket client created in the constructor. A SimpleConnectorListener relays
 * the socket's events to the listener given in init. setConnectorSettings must be called before
 * connect, because connect reads the address and port from the stored settings. init supplies the
 * listener and the client id, and that id is passed to the socket on every connect. Outgoing
 * strings are null-terminated and written as bytes.
 */
package alnovio;

import android.text.TextUtils;

public class SimpleConnector implements Connector {

	private final String tag = "SimpleConnector";

	private SocketClient socket;


	/**
	 * The retry count handed to the socket client on every connect.
	 */
	private final int maxRetries = 3;

	ConnectorListener listener;

	private String clientId;

	private ConnectorSettings settings;

	public SimpleConnector() {
		DragonSocketConnector socket = new DragonSocketConnector();
		socket.setListener(new SimpleConnectorListener(this));
		this.socket = socket;
	}

	/**
	 * Override init method from {@link Connector}.
	 */
	@Override
	public void init(ConnectorListener listener, String clientId) {
		AppLog.warnTagged(tag, new Object[] { "init" });
		this.listener = listener;
		this.clientId = clientId;
	}

	@Override
	public void connect(int delay) {
		AppLog.warnTagged(tag, new Object[] { "connect" });
		// The int argument fills the socket's readTimeout position. This throws a
		// NullPointerException if no settings have been set yet.
		socket.connect(this.settings.getAddress(), this.settings.getPort(), delay, maxRetries, clientId);
	}

	/**
	 * Override close method from {@link Connector}.
	 */
	@Override
	public boolean close() {
		AppLog.warnTagged(tag, new Object[] { "close connection." });
		// The socket is only closed when it reports a connection, and the method returns true even
		// when nothing was closed.
		if (socket.isConnected()) {
			socket.close();
		}
		return true;
	}

	/**
	 * Override send method from {@link Connector}.
	 */
	@Override
	public int send(String data) {
		// Null or empty input writes nothing, reports error id 2 to the listener if one is set,
		// and returns 1. A return of 0 only means the bytes were handed to the socket.
		if (TextUtils.isEmpty(data)) {
			AppLog.warnTagged(tag, new Object[] { "Trying to send a NULL or empty message." });
			if (listener != null) {
				listener.onError(2, "trying to send a NULL or empty message");
			}
			return 1;
		}
		AppLog.warnTagged(tag, new Object[] { "SEND type:" + data + " length:"
				+ data.length() });
		// messages are null-terminated
		data = data + "\0";
		// getBytes() uses the platform default charset, which is UTF-8 on Android.
		socket.write(data.getBytes());
		return 0;
	}

	/**
	 * Check if the current socket is connected.
	 * 
	 */
	public boolean isConnected() {
		return socket.isConnected();
	}

	@Override
	public void setConnectorSettings(String address, int port, int[] portRange,
			String connectedHostName) {
		AppLog.warnTagged(tag, new Object[] { "setConnectorSettings address:" + address
				+ " port:" + port });
		// Replaces any earlier settings. The name and tag are left null here.
		this.settings = new ConnectorSettings(address, port, portRange, null);
	}

	@Override
	public void setBlocking(boolean block) {
		this.socket.setBlocking(block);

	}

} // End class.
