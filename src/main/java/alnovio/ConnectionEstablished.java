/*
 * Reads the server time and server id when a connection is established.
 */
package alnovio;

public class ConnectionEstablished extends Message2 {
	
	public final long 	serverTime;
	public final String tavorServerId;
	
	public ConnectionEstablished(ProtocolMessage data, String prefix) {
		super();
		// The prefix argument is not applied; both keys are looked up by fixed names.
		serverTime = data.getLong("ServerTime", false);
		tavorServerId = data.getString("TavorServerId", false, "NO ID");
	}

	@Override
	protected BillingEventType defaultType() {		
		return ServerMessageType.CONNECTION_ESTABLISHED;
	}
}
