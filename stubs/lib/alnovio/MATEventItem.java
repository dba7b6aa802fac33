// Stand-in for MATEventItem of the HasOffers MobileAppTracker SDK: one item of a
// measured event, by name with up to five attributes.
package alnovio;

public class MATEventItem {

	final String itemName;
	final String[] attributes;

	public MATEventItem(String itemName, String attribute1, String attribute2, String attribute3, String attribute4, String attribute5) {
		this.itemName = itemName;
		this.attributes = new String[] { attribute1, attribute2, attribute3, attribute4, attribute5 };
	}

	@Override
	public String toString() {
		return itemName;
	}
}
