package alnovio;

import java.util.ArrayList;
import java.util.List;

/**
 * A batch of one request written straight to the conductor, bypassing the bridge: it is not
 * tracked, and with a null muid the request goes out without an MUId.
 */
public class RequestEnvelope extends MessageBatch {

	private final BillingEventType type;

	public RequestEnvelope(BillingEventType type, ProtocolRequest request, String muid) {
		super(singleItem(request), muid);
		this.type = type;
	}

	private static List<BatchItem> singleItem(ProtocolRequest request) {
		List<BatchItem> items = new ArrayList<BatchItem>();
		items.add(request);
		return items;
	}

	public BillingEventType getType() {
		return type;
	}
}
