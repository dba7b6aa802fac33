// Stand-in for the game's server, which can't be had here: the boosts the store sells. GameSettings
// names the boosts' asset group (BoostsGroupId); at each login the app asks for that group
// (GetList of AssetGroupItems, Groups=<ids>) and the boost store shows one tab per asset of it, filled
// with the boost bundles whose first item's Type is that asset's id (PaymentDialogue.BOOST_TYPES).
// Keys follow AssetItemList, AssetGroup and AssetEntry.
package standin.server;

import java.util.Arrays;

public final class BoostDialogue {
	/** Fixed settings: the boosts' asset group, and its assets (ids = PaymentDialogue.BOOST_TYPES, names). */
	public static final int BOOSTS_GROUP = 7;
	static final String[] ASSET_NAMES = SlotDialogue.BOOSTS;

	private final StandInGameServer server;

	BoostDialogue(StandInGameServer server) {
		this.server = server;
	}

	void register() {
		server.addListHandler("AssetGroupItems", (c, request, reply) -> assetGroups(request, reply));
	}

	/** AssetItemList: Elements.~Count; AssetGroup: GroupId, GroupName, GroupActive, Asset.~Count; AssetEntry: Id, Name, Active. */
	private void assetGroups(Msg request, Msg m) {
		boolean asked = Arrays.asList(request.get("Groups", "").split(",")).contains(String.valueOf(BOOSTS_GROUP));
		m.put("Elements.~Count", asked ? 1 : 0);
		if (!asked) {
			return;
		}
		String p = "Elements0.";
		m.put(p + "GroupId", BOOSTS_GROUP).put(p + "GroupName", "Boosts").put(p + "GroupActive", true)
				.put(p + "Asset.~Count", PaymentDialogue.BOOST_TYPES.length);
		for (int i = 0; i < PaymentDialogue.BOOST_TYPES.length; i++) {
			m.put(p + "Asset" + i + ".Id", PaymentDialogue.BOOST_TYPES[i]).put(p + "Asset" + i + ".Name", ASSET_NAMES[i])
					.put(p + "Asset" + i + ".Active", true);
		}
	}
}
