// Stand-in for the game's server, which can't be had here: the push registrations it keeps, the
// device's GCM registration id per account. NotificationRegisterAsync comes on a connection of its own
// with the account's credentials (TrustedKeyType, TrustedKey under the push key string) and gets
// NotificationRegistrationStatus, Status 0 when done, 1 when no account is known. (NotificationRegister and
// NotificationUnregister on the player's session are AccountDialogue's.)
package standin.server;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class PushDialogue {
	/** The key string GCMGenService encrypts its credentials with. */
	static final String KEY_STRING = "REPLACE_WITH_KEY";

	private final StandInGameServer server;
	private final Map<Accounts.Account, String> registrations = new HashMap<Accounts.Account, String>();

	PushDialogue(StandInGameServer server) {
		this.server = server;
	}

	void register() {
		server.addHandler("NotificationRegisterAsync",
				(c, request) -> keep(c, request, WidgetDialogue.signIn(server.accounts, request, KEY_STRING)));
	}

	/** The registration id kept for the account, or null. */
	public synchronized String registrationOf(Accounts.Account account) {
		return registrations.get(account);
	}

	private void keep(GameConnection c, Msg request, Accounts.Account account) throws IOException {
		if (account != null && request.has("RegistrationId")) {
			synchronized (this) {
				registrations.put(account, request.get("RegistrationId"));
			}
		}
		// GcmRegistration: Status required, Signout optional
		c.send(Msg.replyTo(request, "NotificationRegistrationStatus").put("Status", account != null ? 0 : 1));
	}
}
