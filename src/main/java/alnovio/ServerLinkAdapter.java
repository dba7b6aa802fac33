/*
 * Default ServerLinkListener that logs each call under one tag. It forwards connect, reconnect,
 * disconnect and sends to the application's network connection, and forwards received batches and
 * errors to its dispatcher. onConnected does nothing.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

public class ServerLinkAdapter implements ServerLinkListener {

	private final String tag = "N2_AL_EmptyCache";
	
	@Override
	public void callback(final ShutdownStep step) {
		// A null step is ignored; otherwise the step is dispatched at once on the calling thread.
		if (step != null) {
			step.dispatch();
		}
	}

	@Override
	public void connect(ConnectorSettings settings) {
		AppLog.warnTagged(tag, new Object[] { "connect. settings:" + settings });
		BaseApplication.getInstance().getNetworkServices().getConnection().connect(settings);
	}

	@Override
	public void disconnect() {
		AppLog.warnTagged(tag, new Object[] { "disconnect." });
		BaseApplication.getInstance().getNetworkServices().getConnection().disconnect();
	}

	@Override
	public void onConnected() {
	}

	@Override
	public void onError(int code, String errorMsg) {
		AppLog.warnTagged(tag, new Object[] { "OnError code:" + code });
		BaseApplication.getInstance().getNetworkServices().getDispatcher().onError(code, errorMsg);
	}

	@Override
	public void onReceive(MessageBatch message) {
		AppLog.warnTagged(tag, new Object[] { "OnReceive message:" + message });
		BaseApplication.getInstance().getNetworkServices().getDispatcher().onReceive(message);
	}

	@Override
	public void reconnect(ConnectorSettings settings) {
		AppLog.warnTagged(tag, new Object[] { "reconnect. settings:" + settings });
		BaseApplication.getInstance().getNetworkServices().getConnection().reconnect(settings);
	}

	@Override
	public void sendMessage(MessageBatch message) {
		AppLog.warnTagged(tag, new Object[] { "SendToServer message:" + message });
		BaseApplication.getInstance().getNetworkServices().getConnection().send(message);
	}

} // End class.
