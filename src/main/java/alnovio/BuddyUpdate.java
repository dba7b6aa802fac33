/*
 * Parses a buddy update: a buddy id, two int lists read as a count followed by indexed entries,
 * and an action status.
 */
package alnovio;

public class BuddyUpdate extends Message2 {
	public String buddyId;

	public int[] fromList;

	public int actionStatus;

	public int[] toList;

	public BuddyUpdate(ProtocolMessage params, String prefix) {
		this.buddyId = params.getString(prefix + "BuddyId", true);

		// *** extract FromList
		String listPrefix = prefix + "FromList";
		// The count key has a dot and the entries do not. Example: prefix "B." reads the count at
		// "B.FromList.~Count" and entries at "B.FromList0", "B.FromList1".
		int listSize = params.getInt(listPrefix + "." + "~Count", true);
		this.fromList = new int[listSize];
		for (int i = 0; i < this.fromList.length; i++) {
			fromList[i] = params.getInt(listPrefix + i, true);
		}

		// *** extract ToList
		listPrefix = prefix + "ToList";
		listSize = params.getInt(listPrefix + "." + "~Count", true);
		this.toList = new int[listSize];
		for (int i = 0; i < this.toList.length; i++) {
			toList[i] = params.getInt(listPrefix + i, true);
		}

		// Read after both lists.
		this.actionStatus = params.getInt(prefix + "ActionStatus", false);
	}

	@Override
	public BillingEventType defaultType() {
		return ServerMessageType.BUDDY_UPDATE;
	}
}
