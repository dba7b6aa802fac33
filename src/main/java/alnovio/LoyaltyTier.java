/*
 * Reads one loyalty tier's id, name, limit range and tab icon under idx. It has no default event
 * type, and toString prints the range as "bottom,top".
 */
package alnovio;

public class LoyaltyTier extends Message2 {

	public int id;
	public String name;
	public int bottomLimit, topLimit;
	public String tabIcon;
	
	public LoyaltyTier(ProtocolMessage msg, String idx, boolean required) {
		this.id = msg.getInt(idx + "Id", true);
		// The caller's required flag governs the name, bottom limit and icon, whose defaults are
		// null, -1 and null. The id is always required, and the top limit is always optional with
		// a default of -1.
		this.name = msg.getString(idx + "Name", required, null);
		this.bottomLimit = msg.getInt(idx + "BottomLimit", required, -1);
		this.tabIcon = msg.getString(idx + "TabIcon", required, null);
		this.topLimit = msg.getInt(idx + "TopLimit", false, -1);
	}

	@Override
	public String toString() {
		return super.toString() + " id:" + id + " name:" + name + " icon:" + tabIcon + " range:" + bottomLimit + "," + topLimit;
	}

	@Override
	public BillingEventType defaultType() {
		return null;
	}
}
