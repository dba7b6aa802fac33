// Stand-in for the game's server, which can't be had here: its replies to a player's third-party
// (Facebook 1, Google 3) links. UpgradeGuestAccount / AddThirdParty link the token's third party to the
// session's account (a guest keeps its account and balance) -> AccountInfo; SetPlayerAvatar with a
// ThirdPartyProviderId makes that third party's picture the account's -> AccountInfo;
// SetThirdPartyAccessToken (Data: "appKey|token" as the client encrypts it) and
// ReportThirdPartyInviteFriends are kept, with no reply (the client awaits none). A token already
// linked to another account gets the ExistingAccount error, whose buttons switch to that account
// (SwitchAndRelogin: the client logs in with the sign-in it kept) or keep the session's one (Close).
package standin.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ThirdPartyDialogue {
	private final StandInGameServer server;
	private final Accounts accounts;
	private final StartDialogue start;
	/** The third-party ids each account reported inviting, by account id. */
	public final Map<String, List<String>> invitees = new HashMap<String, List<String>>();

	ThirdPartyDialogue(StandInGameServer server) {
		this.server = server;
		this.accounts = server.accounts;
		this.start = new StartDialogue(server);
	}

	/** Called after AccountDialogue's register(): wraps its SetPlayerAvatar for the third-party picture. */
	void register() {
		server.addHandler("UpgradeGuestAccount", (c, request) -> link(c, request, request.getInt("LoginMethod", -1)));
		server.addHandler("AddThirdParty", (c, request) -> link(c, request, request.getInt("ThirdPartyProviderId", -1)));
		server.addHandler("SetThirdPartyAccessToken", this::setAccessToken);
		server.addHandler("ReportThirdPartyInviteFriends", this::reportInvites);
		final StandInGameServer.Handler avatarHandler = server.handler("SetPlayerAvatar");
		server.addHandler("SetPlayerAvatar", (c, request) -> {
			if (request.has("ThirdPartyProviderId")) {
				thirdPartyAvatar(c, request);
			} else {
				avatarHandler.handle(c, request);
			}
		});
	}

	/**
	 * Links the token to the session's account, unless it belongs to another account; sends the error
	 * and returns null when it can't.
	 */
	private Accounts.Account linked(GameConnection c, Msg request, int method) throws IOException {
		if (c.account == null) {
			c.send(StandInGameServer.error(request, "General", "There is no session: log in first."));
			return null;
		}
		String key = StartDialogue.thirdPartyKey(method, request.get("AccessToken", null));
		if ((method != 1 && method != 3) || key == null) {
			c.send(StandInGameServer.error(request, "General", "A third-party link needs a provider (1 or 3) and its token."));
			return null;
		}
		Accounts.Account owner = accounts.find(key);
		if (owner != null && owner != c.account) {
			c.send(StandInGameServer.error(request, "ExistingAccount",
					"This sign-in already has an account of its own: switch to it, or stay on this one?")
					.put("ThirdPartyProviderId", method).put("Buttons.~Count", 2)
					.put("Buttons0.Text", "Switch").put("Buttons0.Action", "SwitchAndRelogin")
					.put("Buttons1.Text", "Stay").put("Buttons1.Action", "Close"));
			return null;
		}
		accounts.bind(c.account, key);
		synchronized (c.account) {
			c.account.thirdParties.add(method);
		}
		return c.account;
	}

	private void link(GameConnection c, Msg request, int method) throws IOException {
		Accounts.Account account = linked(c, request, method);
		if (account != null) {
			accountInfo(c, request, account);
		}
	}

	private void thirdPartyAvatar(GameConnection c, Msg request) throws IOException {
		int method = request.getInt("ThirdPartyProviderId", -1);
		Accounts.Account account = linked(c, request, method);
		if (account != null) {
			synchronized (account) {
				account.pictureOf = method;
			}
			accountInfo(c, request, account);
		}
	}

	private void accountInfo(GameConnection c, Msg request, Accounts.Account account) throws IOException {
		Msg reply = Msg.replyTo(request, "AccountInfo");
		start.accountFields(reply, "", account);
		c.send(reply);
	}

	/** Data decrypts to "appKey|token": the session's account is found by that token from now on. */
	private void setAccessToken(GameConnection c, Msg request) {
		String data = ClientCipher.decrypt(request.get("Data", null), ClientCipher.CLIENT_KEY);
		int bar = data == null ? -1 : data.indexOf('|');
		if (c.account != null && bar >= 0) {
			accounts.bind(c.account, StartDialogue.thirdPartyKey(request.getInt("ThirdPartyProviderId", -1), data.substring(bar + 1)));
		}
	}

	/** ThirdPartyInvitees: "id,id," as the client joins them. */
	private void reportInvites(GameConnection c, Msg request) {
		if (c.account == null || !request.has("ThirdPartyInvitees")) {
			return;
		}
		synchronized (invitees) {
			invitees.computeIfAbsent(c.account.accountId, id -> new ArrayList<String>())
					.addAll(Arrays.asList(request.get("ThirdPartyInvitees").split(",")));
		}
	}
}
