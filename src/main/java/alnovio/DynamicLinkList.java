/*
 * Parses links from keys under "DynamicLinks", sizing the array by the count ListData set and
 * parsing item i at "DynamicLinks" + i + ".".
 */
package alnovio;

public class DynamicLinkList extends ListData {

	public DynamicLinkList(ProtocolMessage data, String prefix) {
		super(data, prefix + "DynamicLinks" + ".");
		elements = new DynamicLink[count];
		for (int i = 0; i < elements.length; i++) {
			DynamicLink item = AppFactoryRegistry.getInstance()
					.getDataFactory().parseDynamicLink(data, prefix + "DynamicLinks" + i + ".");
			elements[i] = item;
		}
	}

	@Override
	protected BillingEventType defaultType() {
		return ServerMessageType.LIST_DYNAMIC_LINKS;
	}
}
