// Stand-in for the game's server, which can't be had here: the data a client saves with the server
// (SetClientData's Data: the table it plays at, the ports of its host), kept per account and given back at
// the account's next login as LoginInfo's SavedData (ServerSavedData). SetClientData without Data clears it.
// GetTable seats the player again at a table it had or sits at, a tournament's in that tournament.
package standin.server;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class SavedDataDialogue {
	private final StandInGameServer server;
	private final Map<Accounts.Account, String> saved = new HashMap<Accounts.Account, String>();
	/** The SavedData each account's last login gave. */
	private final Map<Accounts.Account, String> given = new HashMap<Accounts.Account, String>();

	SavedDataDialogue(StandInGameServer server) {
		this.server = server;
	}

	void register() {
		server.addHandler("SetClientData", (c, request) -> {
			if (c.account != null) {
				set(c.account, request.get("Data", null));
			}
		});
		server.addLoginInfoPart((c, loginInfo) -> loginInfo.put("SavedData", c.account == null ? null : given(c.account)));
		server.addHandler("GetTable", this::getTable);
	}

	/**
	 * GetTable (TableId: a slot's table, "T<account number>-<slot id>" or, as a tournament's saved data names it,
	 * the slot id) seats the player at that slot again, as FindASeat does; at the tournament's table when the saved
	 * data the login gave names this table with a TournamentTypeId (the client clears the saved data after login).
	 */
	private void getTable(GameConnection c, Msg request) throws IOException {
		String id = request.get("TableId", "");
		Msg seat = Msg.replyTo(request, "FindASeat").put("Category", id.substring(id.lastIndexOf('-') + 1));
		String data;
		synchronized (this) {
			data = c.account == null ? null : given.get(c.account);
		}
		Msg table = Msg.parse(data == null ? "" : data);
		SlotDialogue.Table seated = server.slots.table(c);
		if (id.equals(table.get("TableId")) && table.has("TournamentTypeId")) {
			seat.put("Tournament", table.get("TournamentTypeId"));
		} else if (seated != null && seated.id.equals(id)) { // the table it sits at, in its tournament
			seat.put("Tournament", server.tournaments.playing(c));
		}
		server.handler("FindASeat").handle(c, seat);
	}

	/** What is saved for the account, kept as the SavedData its login gave. */
	private synchronized String given(Accounts.Account account) {
		String data = saved.get(account);
		given.put(account, data);
		return data;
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
