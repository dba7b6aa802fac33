/*
 * Message2 that reads a counted list of OpenGraphRequest entries out of a ProtocolMessage.
 */
package alnovio;

import java.util.ArrayList;

public class OpenGraphRequestBatch extends Message2{

	public ArrayList<OpenGraphRequest> requests = new ArrayList<OpenGraphRequest>();
	
	public OpenGraphRequestBatch(final ProtocolMessage message, final String prefix) {
		// Example: prefix "r" reads "r.~Count", defaulting to 0, and the entries use keys under
		// "r0.", "r1." and so on.
		int count = message.getInt(prefix + "." + "~Count", false, 0);
		if(count > 0) {
			for(int i = 0; i < count; ++i) {
				requests.add(AppFactoryRegistry.getInstance().getDataFactory().parseEntry(message, prefix + i + "."));
			}
		}
	}

	@Override
	protected BillingEventType defaultType() {
		return ServerMessageType.POST_REQUEST;
	}

}
