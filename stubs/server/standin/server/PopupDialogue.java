// Stand-in for the game's server, which can't be had here: the popups and promotions it pushes to a
// player (ServerPopup: a plain one or an image, read by the app's ServerPopup/ButtonInfo/GameAction parsers), and the player's
// rate-us answer: RateUsAnswer (Rated; no reply awaited), sent when a SlotRateUs button is tapped or a
// rate-us popup (type 35) shows, is recorded.
package standin.server;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class PopupDialogue {
	/** One button of a pushed popup: its text, its GameAction name and the action's ActionParamExtraData. */
	public static final class Button {
		final String text;
		final String action;
		final String[] params;

		/** params: key, value, key, value... (e.g. "ScreenDest", "3" for a Screen action, "URI", url for a link). */
		public Button(String text, String action, String... params) {
			this.text = text;
			this.action = action;
			this.params = params;
		}
	}

	private final StandInGameServer server;
	/** Each account's live connection: the last one it logged in on. */
	private final Map<Accounts.Account, GameConnection> online = new HashMap<Accounts.Account, GameConnection>();
	private final Map<Accounts.Account, Boolean> rateUsAnswers = new HashMap<Accounts.Account, Boolean>();

	PopupDialogue(StandInGameServer server) {
		this.server = server;
	}

	void register() {
		server.addLoginInfoPart((c, reply) -> {
			synchronized (this) {
				online.put(c.account, c);
			}
		});
		server.addHandler("RateUsAnswer", this::rateUsAnswer);
	}

	/**
	 * Pushes a popup (PopupType 0, the plain PopupDialog) over the account's live connection. ServerPopup reads
	 * Type and Buttons.~Count (required), Title, Text; each button Text and Action (required) and its
	 * ActionParamExtraData.<key>. Without buttons the app adds its own OK button.
	 */
	public void pushPopup(Accounts.Account account, String title, String text, Button... buttons) throws IOException {
		push(loggedIn(account), Msg.of("ServerPopup").put("Type", 0).put("Title", title).put("Text", text), buttons);
	}

	/**
	 * Pushes an image popup (PopupType 903, the app's ImageDialog): its image (ImageUrl), which runs the button's
	 * action when tapped, carries the button's word.
	 */
	public void pushImagePopup(Accounts.Account account, Button button) throws IOException {
		push(loggedIn(account), Msg.of("ServerPopup").put("Type", 903)
				.put("ImageUrl", server.http().url(HttpSide.IMAGE_PATH + HttpSide.WORD + button.text.replace(' ', '_') + ".png")), button);
	}

	private GameConnection loggedIn(Accounts.Account account) {
		GameConnection c;
		synchronized (this) {
			c = online.get(account);
		}
		if (c == null || c.account != account) {
			throw new IllegalStateException(account.accountId + " is not logged in");
		}
		return c;
	}

	private void push(GameConnection c, Msg push, Button... buttons) throws IOException {
		push.put("Buttons.~Count", buttons.length);
		for (int i = 0; i < buttons.length; i++) {
			String p = "Buttons" + i + ".";
			push.put(p + "Text", buttons[i].text).put(p + "Action", buttons[i].action);
			for (int k = 0; k + 1 < buttons[i].params.length; k += 2) {
				push.put(p + "ActionParamExtraData." + buttons[i].params[k], buttons[i].params[k + 1]);
			}
		}
		c.send(push);
	}

	/** Whether the account is logged in on a connection that is still open. */
	public boolean online(Accounts.Account account) {
		GameConnection c;
		synchronized (this) {
			c = online.get(account);
		}
		return c != null && c.account == account && c.isOpen();
	}

	/** The account's RateUsAnswer (Rated), or null when it sent none. */
	public synchronized Boolean rateUsAnswer(Accounts.Account account) {
		return rateUsAnswers.get(account);
	}

	private void rateUsAnswer(GameConnection c, Msg request) {
		if (c.account != null) {
			synchronized (this) {
				rateUsAnswers.put(c.account, "True".equalsIgnoreCase(request.get("Rated", "")));
			}
		}
	}
}
