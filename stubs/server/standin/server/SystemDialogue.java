// Stand-in for the game's server, which can't be had here: what the system-started jobs need of it.
// The install referrer a guest's Register carries (RequestParameter "Referrer") is kept per account, and
// GameSettings' AutoCreateShortcut is a setting a test may turn on. SetClientData (no reply) keeps the
// client's last Data per account.
package standin.server;

import java.util.HashMap;
import java.util.Map;

public final class SystemDialogue {
	private final StandInGameServer server;
	/** The Referrer each account registered with, by account id. */
	public final Map<String, String> referrers = new HashMap<String, String>();
	/** The Data of each account's last SetClientData, by account id. */
	public final Map<String, String> clientData = new HashMap<String, String>();
	/** GameSettings' AutoCreateShortcut (the main menu then adds a home-screen shortcut); off unless a test sets it. */
	public volatile boolean autoCreateShortcut;

	SystemDialogue(StandInGameServer server) {
		this.server = server;
	}

	/** Called after StartDialogue's register(): wraps its Register to keep the referrer it carries. */
	void register() {
		final StandInGameServer.Handler registerHandler = server.handler("Register");
		server.addHandler("Register", (c, request) -> {
			registerHandler.handle(c, request);
			if (c.account != null && request.has("Referrer")) {
				synchronized (referrers) {
					referrers.put(c.account.accountId, request.get("Referrer"));
				}
			}
		});
		server.addHandler("SetClientData", (c, request) -> {
			if (c.account != null) {
				synchronized (clientData) {
					clientData.put(c.account.accountId, request.get("Data", ""));
				}
			}
		});
	}

	public String referrerOf(String accountId) {
		synchronized (referrers) {
			return referrers.get(accountId);
		}
	}
}
