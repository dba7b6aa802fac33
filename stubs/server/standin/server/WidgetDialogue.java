// Stand-in for the game's server, which can't be had here: its answer to the home-screen widget's own
// connection. CheckTimedBonusData carries the widget's credentials (TrustedKeyType, TrustedKey: the
// client's "signer|account id" under the widget's key string); the account they name gets WidgetData
// with the seconds to its timed bonus (the wheel's, WheelDialogue), its unread conversations and its
// unclaimed gifts; credentials naming no account get WidgetError.
package standin.server;

import java.io.IOException;

public final class WidgetDialogue {
	/** The key string the widget encrypts its credentials with (SlotCityWidgetService.SECRET_KEY). */
	static final String KEY_STRING = "<SECRET_KEY>";
	/** Fixed settings: seconds between the widget's polls, and the coins of a widget bonus (none in this app). */
	public static final int FREQUENCY_S = 600;
	public static final int WIDGET_BONUS = 0;

	private final StandInGameServer server;
	private final WheelDialogue wheel;

	WidgetDialogue(StandInGameServer server, WheelDialogue wheel) {
		this.server = server;
		this.wheel = wheel;
	}

	void register() {
		server.addHandler("CheckTimedBonusData", this::check);
	}

	/**
	 * The account a client's trusted key names: "signer|account id" under the key string, the signer being
	 * the guest's signature (key type 2) or the login name (0); null when it names none.
	 */
	static Accounts.Account signIn(Accounts accounts, Msg request, String keyString) {
		String plain = ClientCipher.decrypt(request.get("TrustedKey"), keyString);
		int bar = plain == null ? -1 : plain.lastIndexOf('|');
		if (bar < 0) {
			return null;
		}
		String signer = plain.substring(0, bar), accountId = plain.substring(bar + 1);
		int keyType = request.getInt("TrustedKeyType", -1);
		Accounts.Account account = accounts.find(keyType == 2 ? Accounts.signatureKey(signer)
				: keyType == 0 ? "email:" + signer : null);
		return account != null && account.accountId.equals(accountId) ? account : null;
	}

	private void check(GameConnection c, Msg request) throws IOException {
		Accounts.Account account = signIn(server.accounts, request, KEY_STRING);
		if (account == null) {
			// WidgetErrorData: Port required
			c.send(Msg.replyTo(request, "WidgetError").put("Port", server.gamePort()));
			return;
		}
		int gifts = 0;
		for (SocialDialogue.Gift g : server.social.gifts()) {
			gifts += g.to == account && !g.claimed ? 1 : 0;
		}
		// WidgetData: NewConversations, NewPromotions; WidgetBonusData: Next, Bonus, Frequency,
		// TotalSecondsForBonus required, Port optional
		c.send(Msg.replyTo(request, "WidgetData")
				.put("WidgetSettings.Next", (wheel.millisLeft(account) + 999) / 1000)
				.put("WidgetSettings.Bonus", WIDGET_BONUS)
				.put("WidgetSettings.Frequency", FREQUENCY_S)
				.put("WidgetSettings.Port", server.gamePort())
				.put("WidgetSettings.TotalSecondsForBonus", WheelDialogue.BONUS_INTERVAL_MS / 1000)
				.put("NewConversations", server.social.unreadConversations(account))
				.put("NewPromotions", gifts));
	}
}
