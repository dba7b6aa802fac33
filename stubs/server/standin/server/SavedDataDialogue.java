// Stand-in for the game's server, which can't be had here: the data a client saves with the server
// (SetClientData's Data: the table it plays at, the ports of its host), kept per account and given back at
// the account's next login as LoginInfo's SavedData (ServerSavedData). SetClientData without Data clears it.
// GetTable seats the player again at a table it had.
package standin.server;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class SavedDataDialogue {
	private final StandInGameServer server;
	private final Map<Accounts.Account, String> saved = new HashMap<Accounts.Account, String>();

	SavedDataDialogue(StandInGameServer server) {
		this.server = server;
	}

	void register() {
		server.addHandler("SetClientData", (c, request) -> {
			if (c.account != null) {
				set(c.account, request.get("Data", null));
			}
		});
		server.addLoginInfoPart((c, loginInfo) -> loginInfo.put("SavedData", c.account == null ? null : get(c.account)));
		server.addHandler("GetTable", this::getTable);
	}

	/**
	 * GetTable (TableId: a slot's table, "T<account number>-<slot id>" or, as a tournament's saved data names it,
	 * the slot id) seats the player at that slot again, as FindASeat does.
	 */
	private void getTable(GameConnection c, Msg request) throws IOException {
		String id = request.get("TableId", "");
		server.handler("FindASeat").handle(c, Msg.replyTo(request, "FindASeat").put("Category", id.substring(id.lastIndexOf('-') + 1)));
	}

	/** What is saved for the account (its client's SetClientData, or a test's), or null. */
	public synchronized String get(Accounts.Account account) {
		return saved.get(account);
	}

	public synchronized void set(Accounts.Account account, String data) {
		if (data == null) {
			saved.remove(account);
		} else {
			saved.put(account, data);
		}
	}
}
