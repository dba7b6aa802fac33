// Stand-in for the game's server, which can't be had here: its answers for the Slot of Fame (the
// lobby's "SlotOfFame" link opens screen 101 for FAME_SLOT). GetList of Slots with a SlotId answers
// that one slot (SlotOfFameLoaderActivity matches the first element against the id it asked for),
// with the Slot of Fame keys SlotInfo reads unchecked: AssetId (a number: the client sends it back as
// SetAssetType's int AssetId) and JoinedStatus, and Mode 1 (not the lobby's 0, which makes the client
// keep a list as the lobby's; its theme path holds the theme version). Without a SlotId the list is
// the lobby's, as the slot dialogue answers it. SetAssetType (AssetId, Action 1 join / 0 leave) keeps
// who joined and answers SetAssetType. Play then seats the player with FindASeat.
package standin.server;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public final class FameDialogue {
	/** Fixed settings: the catalogue slot the Slot of Fame runs on, and its asset's id. */
	public static final String FAME_SLOT = "1";
	public static final String FAME_ASSET_ID = "1";

	private final StandInGameServer server;
	/** The accounts joined to the Slot of Fame. */
	private final Set<Accounts.Account> joined = new HashSet<Accounts.Account>();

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
						reply.put("Elements0.AssetId", FAME_ASSET_ID).put("Elements0.JoinedStatus", joined(c.account))
								.put("Elements0.Mode", 1);
					}
					count = 1;
				}
			}
			reply.put("Elements.~Count", count);
		});
		server.addHandler("SetAssetType", this::setAssetType);
	}

	/** Whether the account has joined the Slot of Fame. */
	public synchronized boolean joined(Accounts.Account account) {
		return joined.contains(account);
	}

	/** SetAssetType (AssetId, Action: 1 joins, 0 leaves) -> SetAssetType. */
	private void setAssetType(GameConnection c, Msg request) throws IOException {
		if (c.account == null || !FAME_ASSET_ID.equals(request.get("AssetId", ""))) {
			c.send(StandInGameServer.error(request, "General", c.account == null ? "There is no session: log in first."
					: "There is no asset " + request.get("AssetId", "") + "."));
			return;
		}
		synchronized (this) {
			if (request.getInt("Action", 0) == 1) {
				joined.add(c.account);
			} else {
				joined.remove(c.account);
			}
		}
		c.send(Msg.replyTo(request, "SetAssetType"));
	}
}
