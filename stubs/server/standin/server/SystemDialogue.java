// Stand-in for the game's server, which can't be had here: what the system-started jobs need of it.
// The install referrer a guest's Register carries (RequestParameter "Referrer") is kept per account, and
// GameSettings' AutoCreateShortcut is a setting a test may turn on. ClaimShortcutBonus (no reply awaited) credits the home-shortcut bonus, once
// per account, and pushes the new balance (AccountBalanceUpdate).
package standin.server;

import java.util.HashMap;
import java.util.Map;

public final class SystemDialogue {
	private final StandInGameServer server;
	/** The Referrer each account registered with, by account id. */
	public final Map<String, String> referrers = new HashMap<String, String>();
	/** Fixed setting: the coins the home-screen shortcut earns. */
	public static final long SHORTCUT_BONUS = 5000;
	/** The accounts that have had the shortcut bonus, by account id. */
	public final java.util.Set<String> shortcutBonusPaid = new java.util.HashSet<String>();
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
		server.addHandler("ClaimShortcutBonus", this::claimShortcutBonus);
	}

	public String referrerOf(String accountId) {
		synchronized (referrers) {
			return referrers.get(accountId);
		}
	}

	private void claimShortcutBonus(GameConnection c, Msg request) throws java.io.IOException {
		if (c.account == null) {
			c.send(StandInGameServer.error(request, "General", "There is no session: log in first."));
			return;
		}
		synchronized (shortcutBonusPaid) {
			if (!shortcutBonusPaid.add(c.account.accountId)) {
				return;
			}
		}
		Msg update = Msg.of("AccountBalanceUpdate");
		synchronized (c.account) {
			c.account.balance += SHORTCUT_BONUS;
			// AccountBalanceInfo: Balance and DiamondsBalance required
			update.put("Balance", c.account.balance).put("DiamondsBalance", c.account.diamonds);
		}
		c.send(update);
	}
}
