/*
 * Message carrying a server id, a reconnecting flag and a ServerErrorType, reported as
 * ServiceMessage.SM_CONNECTED from defaultType. Values are set only by the constructor and read
 * through getters.
 */
package alnovio;

public class ConnectedMessage extends Message2 {
	private int serverId;
	private boolean reconnecting;
	private ServerErrorType info;

	public ConnectedMessage(int serverId, boolean reconnecting, ServerErrorType info) {
		super();
		this.serverId = serverId;
		this.reconnecting = reconnecting;
		this.info = info;
	}

	public int getServerId() {
		return serverId;
	}

	public boolean isReconnecting() {
		return reconnecting;
	}

	public ServerErrorType getInfo() {
		return info;
	}

	@Override
	protected BillingEventType defaultType() {
		return ServiceMessage.SM_CONNECTED;
	}
}
