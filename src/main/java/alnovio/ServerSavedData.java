/*
 * Parses nested ProtocolMessage text stored under key + "SavedData", then pulls a port list and a
 * table id from it.
 */
package alnovio;

import android.text.TextUtils;

public class ServerSavedData extends Message2 {

	private final String portRange;
	public final int[] ports;
	public final String tableId;
	public ProtocolMessage savedData;

	@Override
	public BillingEventType defaultType() {
		return ServerMessageType.SERVER_SAVED_DATA;
	}

	public ServerSavedData(ProtocolMessage serverMessage, String key) {
		try {
			this.savedData = ProtocolMessage.parse(serverMessage.getString(key + "SavedData", true));
		} catch (Exception e) {
			// Only a ProtocolException falls back to an empty ProtocolMessage, so later reads find
			// no PortRange or TableId; other exceptions propagate.
			if (!(e instanceof ProtocolException)) throw e;
			this.savedData = new ProtocolMessage();
		}

		portRange = savedData.getString("PortRange", false);

		// Example: "[8080, 8081]" becomes {8080, 8081}. An empty piece, as in "[1,,3]", leaves 0
		// at that index, and an empty PortRange leaves ports null.
		if (!TextUtils.isEmpty(portRange)) {
			// strip the brackets and split the comma separated port list
			String[] split = portRange.replaceAll("\\[", "").replaceAll("\\]", "").split(",");

			ports = new int[split.length];

			for (int i = 0; i < split.length; i++) {
				String temp = split[i].trim();

				if (!TextUtils.isEmpty(temp))
					ports[i] = Integer.parseInt(temp);
			}
		} else {
			ports = null;
		}

		tableId = savedData.getString("TableId", false);
	}
}
