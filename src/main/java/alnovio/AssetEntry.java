/*
 * Builds one asset from a message, reading its id, name and active flag as required keys and its
 * requirement as optional, each under idx plus a dotted field name, and keeps a link back to the
 * owning group.
 */
package alnovio;

public class AssetEntry {
	public int id;
	public String name;
	public boolean active;
	public String requirement;
	final AssetGroup group;

	public AssetEntry(AssetGroup group, ProtocolMessage msg, String idx) {
		this.group = group;
		id = msg.getInt(idx + ".Id", true);
		name = msg.getString(idx + ".Name", true);
		active = msg.getBoolean(idx + ".Active", true);
		requirement =  msg.getString(idx + ".Requirement", false);
	}

}
