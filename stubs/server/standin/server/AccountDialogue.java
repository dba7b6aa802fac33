// Stand-in for the game's server, which can't be had here: its replies to the account screens
// (ChangeScreenName, ChangePassword, SetPlayerAvatar -> AccountInfo of the changed account;
// PasswordRecovery -> PasswordRecovery, or ServerError for an unknown address) and to the
// notification (un)registration the sign-out starts with (NotificationRegister/NotificationUnregister
// -> NotificationRegistrationStatus).
// Keys follow the app's parsers: AccountInfo as StartDialogue sends it, GcmRegistration (Status
// required, Signout), PasswordRecovery (Status).
package standin.server;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class AccountDialogue {
	/** Fixed setting: the Status value of NotificationRegistrationStatus and PasswordRecovery. */
	public static final int STATUS_OK = 0;

	private final StandInGameServer server;
	private final Accounts accounts;
	private final StartDialogue start;
	/** The notification registration each device (DeviceId) last asked for: true while registered. */
	public final Map<String, Boolean> notifications = new HashMap<String, Boolean>();

	AccountDialogue(StandInGameServer server) {
		this.server = server;
		this.accounts = server.accounts;
		this.start = new StartDialogue(server);
	}

	void register() {
		server.addHandler("ChangeScreenName", this::changeScreenName);
		server.addHandler("ChangePassword", this::changePassword);
		server.addHandler("SetPlayerAvatar", this::setPlayerAvatar);
		server.addHandler("PasswordRecovery", this::passwordRecovery);
		server.addHandler("NotificationRegister", (c, request) -> notificationStatus(c, request, true));
		server.addHandler("NotificationUnregister", (c, request) -> notificationStatus(c, request, false));
	}

	/** The session's account, or null after sending the error that there is none. */
	private Accounts.Account sessionAccount(GameConnection c, Msg request) throws IOException {
		if (c.account == null) {
			c.send(StandInGameServer.error(request, "General", "There is no session: log in first."));
		}
		return c.account;
	}

	private void accountInfo(GameConnection c, Msg request, Accounts.Account account) throws IOException {
		Msg reply = Msg.replyTo(request, "AccountInfo");
		start.accountFields(reply, "", account);
		c.send(reply);
	}

	/** A new screen name: not blank, and no other account's name (case ignored). */
	private void changeScreenName(GameConnection c, Msg request) throws IOException {
		Accounts.Account account = sessionAccount(c, request);
		if (account == null) {
			return;
		}
		String name = request.get("ScreenName", "").trim();
		if (name.isEmpty()) {
			c.send(StandInGameServer.error(request, "General", "A screen name can't be empty."));
			return;
		}
		for (Accounts.Account other : accounts.all()) {
			if (other != account && other.name.equalsIgnoreCase(name)) {
				c.send(StandInGameServer.error(request, "General", "The screen name " + name + " is taken."));
				return;
			}
		}
		synchronized (account) {
			account.name = name;
		}
		accountInfo(c, request, account);
	}

	/** The Password field, which the client sends in plain text, kept as an e-mail sign-in's password. */
	private void changePassword(GameConnection c, Msg request) throws IOException {
		Accounts.Account account = sessionAccount(c, request);
		if (account == null) {
			return;
		}
		String password = request.get("Password", null);
		if (password == null) {
			c.send(StandInGameServer.error(request, "General", "A password can't be empty."));
			return;
		}
		synchronized (account) {
			account.password = password;
		}
		accountInfo(c, request, account);
	}

	/** One of the avatars of the Avatars list (ids 1..AVATAR_COUNT). */
	private void setPlayerAvatar(GameConnection c, Msg request) throws IOException {
		Accounts.Account account = sessionAccount(c, request);
		if (account == null) {
			return;
		}
		int avatarId = request.getInt("AvatarId", 0);
		if (avatarId < 1 || avatarId > Accounts.AVATAR_COUNT) {
			c.send(StandInGameServer.error(request, "General", "There is no avatar " + request.get("AvatarId") + "."));
			return;
		}
		synchronized (account) {
			account.avatarId = avatarId;
			account.pictureOf = 0;
		}
		accountInfo(c, request, account);
	}

	/**
	 * The client sends the e-mail as typed (trimmed): an address the server holds is answered with Status OK
	 * (the stand-in sends no mail), any other with a ServerError.
	 */
	private void passwordRecovery(GameConnection c, Msg request) throws IOException {
		String email = request.get("Email", null);
		if (email == null || accounts.find(StartDialogue.emailKey(email)) == null) {
			c.send(StandInGameServer.error(request, "General", "There is no account with the e-mail " + email + "."));
			return;
		}
		c.send(Msg.replyTo(request, "PasswordRecovery").put("Status", STATUS_OK));
	}

	/** Keeps the device's registration; an unregister that marks a sign-out is answered with Signout. */
	private void notificationStatus(GameConnection c, Msg request, boolean register) throws IOException {
		boolean active = register && !"false".equalsIgnoreCase(request.get("Active", "true"));
		synchronized (notifications) {
			notifications.put(request.get("DeviceId", ""), active);
		}
		c.send(Msg.replyTo(request, "NotificationRegistrationStatus").put("Status", STATUS_OK)
				.put("Signout", !register && "true".equalsIgnoreCase(request.get("Signout", "false"))));
	}
}
