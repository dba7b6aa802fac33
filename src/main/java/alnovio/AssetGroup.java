/*
 * Builds an asset group from a message by reading the group's id, name and active flag under idx,
 * then an asset count, then one AssetEntry per index, each linked back to this group. It reports
 * no default event type.
 */
package alnovio;

public class AssetGroup extends Message2 {

	public int groupId;
	public String groupName;
	public boolean groupActive;
	public AssetEntry[] assets = null;

	public AssetGroup(ProtocolMessage msg, String idx) {
		groupId = msg.getInt(idx + "GroupId", true);
		this.groupName = msg.getString(idx + "GroupName", true);
		groupActive = msg.getBoolean(idx + "GroupActive", true);
		idx = idx + "Asset";
		int n = msg.getInt(idx + "." + "~Count", true);
		// When the count is zero or less, assets stays null rather than becoming an empty array.
		// For example, with idx "G." the count comes from "G.Asset.~Count" and the first entry
		// reads "G.Asset0.Id".
		if (n > 0) {
			assets = new AssetEntry[n];
			for (int i = 0; i < n; i ++) {
				assets[i] = new AssetEntry(this, msg, idx + i);
			}
		}
	}

	@Override
	public BillingEventType defaultType() {
		return null;
	}
	
}
