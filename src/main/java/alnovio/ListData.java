/*
 * Base for lists sent by the server, holding an element array with count, total, title and list
 * code, typed ServerMessageType.LIST.
 */
package alnovio;

public class ListData extends Message2 {
	public Message2[] elements;
	public int count;
	public int totalCount;
	public String title;
	public int listCode;

	public ListData() {
	}

	/**
	 * Reads only header keys built from prefix, e.g. prefix "P." reads "P.~Count", "P.~TotalList",
	 * "P.Title" and "P.ListCode". Elements stays null here, for subclasses to fill, sized by
	 * count.
	 */
	public ListData(ProtocolMessage raw, String prefix) {
		this.count = raw.getInt(prefix + "~Count", true);
		this.totalCount = raw.getInt(prefix + "~TotalList", false);
		this.title = raw.getString(prefix + "Title", false, "");
		this.listCode = raw.getInt(prefix + "ListCode", false);
	}

	public Message2[] getElements() {
		return elements;
	}

	@Override
	protected BillingEventType defaultType() {
		return ServerMessageType.LIST;
	}
}
