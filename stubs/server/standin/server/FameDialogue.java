// Stand-in for the game's server, which can't be had here: its answers for the Slot of Fame (the
// lobby's "SlotOfFame" link opens screen 101 for FAME_SLOT). GetList of Slots with a SlotId answers
// that one slot (SlotOfFameLoaderActivity matches the first element against the id it asked for),
// with the Slot of Fame keys SlotInfo reads unchecked: AssetId and JoinedStatus. Without a SlotId the
// list is the lobby's, as the slot dialogue answers it. Play then seats the player with FindASeat.
package standin.server;

public final class FameDialogue {
	/** Fixed settings: the catalogue slot the Slot of Fame runs on, and its asset's id. */
	public static final String FAME_SLOT = "1";
	public static final String FAME_ASSET_ID = "fame-1";

	private final StandInGameServer server;

	FameDialogue(StandInGameServer server) {
		this.server = server;
	}

	void register() {
		StandInGameServer.ListHandler lobby = server.listHandler("Slots");
		server.addListHandler("Slots", (c, request, reply) -> {
			String slotId = request.get("SlotId", "");
			if (slotId.isEmpty()) {
				lobby.fill(c, request, reply);
				return;
			}
			Msg all = Msg.of("List");
			lobby.fill(c, request, all);
			int count = 0;
			for (int i = 0; i < all.getInt("Elements.~Count", 0) && count == 0; i++) {
				String p = "Elements" + i + ".";
				if (slotId.equals(all.get(p + "Id"))) {
					for (java.util.Map.Entry<String, String> e : all.pairs().entrySet()) {
						if (e.getKey().startsWith(p)) {
							reply.put("Elements0." + e.getKey().substring(p.length()), e.getValue());
						}
					}
					if (slotId.equals(FAME_SLOT)) {
						reply.put("Elements0.AssetId", FAME_ASSET_ID)
								// the stand-in takes no Slot of Fame registrations (SetAssetType), so no one has joined
								.put("Elements0.JoinedStatus", false);
					}
					count = 1;
				}
			}
			reply.put("Elements.~Count", count);
		});
	}
}
