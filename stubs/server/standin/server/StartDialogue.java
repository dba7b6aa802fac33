// Stand-in for the game's server, which can't be had here: its replies to what the app's start
// needs (SetCompression, GetGameSettings, Register, Login, GetAccountInfo, Ping, GetList of
// DynamicLinks and Avatars, SignOut). Keys and their required-ness follow the app's parsers, named
// next to each key below.
package standin.server;

import java.io.IOException;

public final class StartDialogue {
	/** Fixed settings: client's message time-out, and the experience span of one rank. */
	public static final int MESSAGE_TIMEOUT_MS = 15000;
	public static final long RANK_EXPERIENCE = 1000;
	/** Fixed setting: the Facebook application id of GameSettings. */
	public static final String FACEBOOK_APPLICATION_ID = "100000000000000";

	/**
	 * The dynamic links the stand-in offers: id, action (GameAction), URI path on the HTTP side (or null), and
	 * optionally the screen id a Screen action opens and
	 * the slot id it opens with.
	 */
	private static final String[][] LINKS = { { "Slots", "EnterSlotSelection", null },
			{ "Help", "InAppHelpLink", HttpSide.HELP_PATH },
			{ "Support", "InAppLink", HttpSide.HELP_PATH },
			{ "VideoPoker", "EnterVideoPoker", VideoPokerDialogue.DOWNLOAD_PATH },
			{ "Tournaments", "Screen", null, "104" }, { "TournamentHistory", "OpenTournamentsHistory", null },
			{ "Leaderboard", "Leaderboard", null }, { "SlotOfFame", "Screen", null, "101", FameDialogue.FAME_SLOT } };

	private final StandInGameServer server;
	private final Accounts accounts;

	StartDialogue(StandInGameServer server) {
		this.server = server;
		this.accounts = server.accounts;
	}

	void register() {
		server.addHandler("SetCompression", this::setCompression);
		server.addHandler("GetGameSettings", this::gameSettings);
		server.addHandler("Register", this::registerAccount);
		server.addHandler("Login", this::login);
		server.addHandler("GetAccountInfo", this::accountInfo);
		server.addHandler("Ping", (c, request) -> c.send(Msg.replyTo(request, "Pong")));
		server.addHandler("SignOut", this::signOut);
		server.addHandler("GetList", this::list);
		server.addListHandler("DynamicLinks", (c, request, reply) -> dynamicLinks(reply, ""));
		server.addListHandler("Avatars", (c, request, reply) -> avatars(reply));
		server.addListHandler("PromotionCodeTypes", (c, request, reply) -> giftTypes(reply));
	}

	/** The ack goes out plain; every later frame is compressed (ServerConnector.handleSetCompression). */
	private void setCompression(GameConnection c, Msg request) throws IOException {
		c.send(Msg.replyTo(request, "SetCompression"));
		c.startCompression();
	}

	private void gameSettings(GameConnection c, Msg request) throws IOException {
		HttpSide http = server.http();
		int port = server.gamePort();
		c.send(Msg.replyTo(request, "GameSettings")
				// required by GameSettings
				.put("BaseDownloadUrl", http.url("/download/"))
				.put("TranslationVersion", 1)
				.put("LoggerUrl", http.url(HttpSide.LOG_PATH))
				.put("HelpUrl", http.url(HttpSide.HELP_PATH))
				.put("MessageTimeOut", MESSAGE_TIMEOUT_MS)
				.put("RateUsActive", false) // required; True would also require RateUsText and RateUsTitle
				// optional: the rate-us popup (RateUsManager) on, 96 hours after a cancel, and the store page it opens
				.put("RateUsPopupActive", true)
				.put("RateUsInterval", 96)
				.put("VersionDownloadUri", "market://details?id=com.rentevo.jackpotmadness.global")
				.put("NotificationInboxCollapseKey", 1)
				.put("NotificationPromotionCollapseKey", 2)
				.put("WidgetActive", false) // defaults to true, which requires WidgetDownloadLink/WidgetHelpLink
				.put("AutoCreateShortcut", server.system.autoCreateShortcut) // optional: the menu adds a home shortcut
				// optional: the Facebook application the client's sign-in opens its session for, and the welcome
				// screen's TRUSTe icon with the page it opens
				.put("FacebookApplicationId", FACEBOOK_APPLICATION_ID)
				.put("ShowTrusteIcon", true)
				.put("TrusteUrl", http.url(HttpSide.HELP_PATH))
				.put("LoyaltyURL", server.loyalty.pageUrl()) // optional: the loyalty drawer's page (LoyaltyManager)
				// required by SlotMachineConfig
				.put("CDNPath", http.url("/cdn/"))
				// optional for SlotMachineConfig, needed by the slot's Coins and Lines steps (BaseSlotGame.nextCoinStep)
				.put("SlotCoinsStops", "1,2,3,5,10")
				.put("SlotLinesStops", "1,3,5,7,9")
				// required by VideoPokerDownloadConfig
				.put("VideoPokerDownloadBaseUrl", http.url("/vp/"))
				// optional: the ports of the server's hosts, this one first, so host switches stay on them
				.put("SlotPorts", server.hostPorts())
				.put("SlotTournamentsPorts", server.hostPorts())
				.put("VideoPokerPorts", server.hostPorts())
				.put("VideoPokerPort", port)
				// optional: guest registration on and automatic, IP lookup and error reports to the HTTP side
				.put("BoostsGroupId", BoostDialogue.BOOSTS_GROUP) // the boost store's asset group (BoostDialogue)
				.put("GuestRegistrationActive", true)
				.put("GuestRegistrationAutomatic", true)
				.put("IpAddressUrl", http.url(HttpSide.IP_PATH))
				.put("ReportHttpErrors", true));
	}

	/**
	 * RegisterMethod 2 makes a guest; 0 is the e-mail sign-in (registerEmail); any other is a third party
	 * (found again by its AccessToken).
	 */
	private void registerAccount(GameConnection c, Msg request) throws IOException {
		int method = request.getInt("RegisterMethod", 2);
		Accounts.Account account;
		boolean existing = false;
		if (method == 2) {
			account = accounts.create(null, null);
		} else if (method == 0) {
			registerEmail(c, request);
			return;
		} else {
			String key = thirdPartyKey(method, request.get("AccessToken", null));
			account = accounts.find(key);
			existing = account != null;
			if (account == null) {
				account = accounts.create(null, null, key);
			}
			account.thirdParties.add(method);
		}
		loginInfo(c, request, account, method, !existing, existing);
	}

	/**
	 * RegisterMethod 0, the login screen's one button: an e-mail the server doesn't hold makes an account,
	 * named by ScreenName or else by the address's part before the '@', and signs it in; one it holds signs in
	 * when the password matches (emailAccount).
	 */
	private void registerEmail(GameConnection c, Msg request) throws IOException {
		String email = ClientCipher.field(request, "Email");
		String password = ClientCipher.field(request, "Password");
		if (email == null || password == null) {
			c.send(StandInGameServer.error(request, "Registration", "Registration needs an e-mail and a password."));
			return;
		}
		if (accounts.find(emailKey(email)) != null) {
			Accounts.Account account = emailAccount(c, request, email, password);
			if (account != null) {
				loginInfo(c, request, account, 0, false, true);
			}
			return;
		}
		Accounts.Account account = accounts.create(null, request.get("ScreenName", email.split("@")[0]), emailKey(email));
		account.password = password;
		loginInfo(c, request, account, 0, true, false);
	}

	/**
	 * The e-mail account whose password matches, or null after sending the Login error, which the client
	 * shows with an OK that opens the login screen again.
	 */
	private Accounts.Account emailAccount(GameConnection c, Msg request, String email, String password) throws IOException {
		Accounts.Account account = accounts.find(email == null ? null : emailKey(email));
		if (account == null || password == null || !password.equals(account.password)) {
			c.send(StandInGameServer.error(request, "Login", "Wrong e-mail or password."));
			return null;
		}
		return account;
	}

	/** The key an e-mail account is found by: its address in plain text, as the client typed it (trimmed). */
	public static String emailKey(String email) {
		return "email:" + email;
	}

	/**
	 * LoginMethod 0 needs a known LoginName and its Password (emailAccount); 2 logs in by Signature (one the
	 * server doesn't know gets a guest account under it, as the stand-in keeps nothing across
	 * restarts); any other is a third party, found by AccessToken or TrustedKey, or made.
	 */
	private void login(GameConnection c, Msg request) throws IOException {
		int method = request.getInt("LoginMethod", -1);
		Accounts.Account account;
		boolean made = false;
		if (method == 0) {
			account = emailAccount(c, request, ClientCipher.field(request, "LoginName"), ClientCipher.field(request, "Password"));
			if (account == null) {
				return;
			}
		} else if (method == 2) {
			String signature = request.get("Signature", null);
			if (signature == null) {
				c.send(StandInGameServer.error(request, "Login", "A guest login needs its signature."));
				return;
			}
			account = accounts.find(Accounts.signatureKey(signature));
			if (account == null) {
				account = accounts.create(signature, null);
				made = true;
			}
		} else {
			String tokenKey = thirdPartyKey(method, request.get("AccessToken", null));
			String trustedKey = thirdPartyKey(method, request.has("TrustedKey") ? "tk:" + request.get("TrustedKey") : null);
			if (tokenKey == null && trustedKey == null) {
				c.send(StandInGameServer.error(request, "ThirdPartyLogin", "The login carries no token.")
						.put("ThirdPartyProviderId", method));
				return;
			}
			account = accounts.find(tokenKey);
			if (account == null) {
				account = accounts.find(trustedKey);
			}
			if (account == null) {
				account = accounts.create(null, null);
				made = true;
			}
			accounts.bind(account, tokenKey);
			accounts.bind(account, trustedKey);
			account.thirdParties.add(method);
		}
		loginInfo(c, request, account, method, made, false);
	}

	static String thirdPartyKey(int method, String token) {
		return token == null ? null : "tp:" + method + ":" + token;
	}

	/** Starts a session for the account on this connection and sends LoginInfo. */
	private void loginInfo(GameConnection c, Msg request, Accounts.Account account, int method, boolean justRegistered,
			boolean existing) throws IOException {
		c.account = account;
		c.sessionId = accounts.token("sess-");
		Msg reply = Msg.replyTo(request, "LoginInfo")
				// required by LoginInfo
				.put("Signature", account.signature)
				.put("LoginMethod", method)
				.put("SessionId", c.sessionId)
				.put("UtcServerTime", System.currentTimeMillis())
				// optional in LoginInfo
				.put("NewConversations", 0)
				.put("NewPromotionsCount", 0)
				.put("LoyaltyActive", false)
				// required by DownloadGameList (ListData: ~Count)
				.put("DownloadGames.~Count", 0)
				// required by MiniGameDataHandler (the slot app's LoginInfo factory)
				.put("MiniGameData.NextClaimTime", 0)
				.put("MiniGameData.FreeRoundsCount", 0);
		accountFields(reply, "Account.", account);
		reply.put("Account.JustRegistered", justRegistered).put("Account.ExistingAccount", existing);
		dynamicLinks(reply, "");
		server.addLoginInfoParts(c, reply);
		c.send(reply);
	}

	/** Keys of AccountInfo (and AgeGatedSettings) under prefix: "Account." in LoginInfo, "" in AccountInfo. */
	public void accountFields(Msg m, String p, Accounts.Account a) {
		synchronized (a) {
			m.put(p + "AccountId", a.accountId) // required, all of these down to UpperExperienceLevel
					.put(p + "Name", a.name)
					.put(p + "ImageUrl", a.pictureOf == 0 ? avatarUrl(a.avatarId)
							: server.http().url(HttpSide.IMAGE_PATH + "thirdparty" + a.pictureOf + "-" + a.number + ".png"))
					.put(p + "Balance", a.balance)
					.put(p + "DiamondsBalance", a.diamonds)
					.put(p + "RankValue", a.rank)
					.put(p + "Experience", a.experience)
					.put(p + "LowerExperienceLevel", (a.rank - 1) * RANK_EXPERIENCE)
					.put(p + "UpperExperienceLevel", a.rank * RANK_EXPERIENCE)
					.put(p + "HasThirdParties", a.thirdPartyList()) // optional
					.put(p + "AgeGateActive", a.ageGateActive); // optional, AgeGatedSettings
		}
	}

	/**
	 * The player's standing as the game replies carry it (BoostState, read by setAccountProgress): Experience,
	 * Progress (kept as the upper experience level), NextLevel (kept as the lower one) and LevelIndex (the rank).
	 */
	static Msg standing(Msg m, String p, Accounts.Account a) {
		return m.put(p + "Experience", a.experience).put(p + "Progress", a.rank * RANK_EXPERIENCE)
				.put(p + "NextLevel", (a.rank - 1) * RANK_EXPERIENCE).put(p + "LevelIndex", a.rank);
	}

	public String avatarUrl(int avatarId) {
		return server.http().url(HttpSide.IMAGE_PATH + "avatar" + avatarId + ".png");
	}

	private void accountInfo(GameConnection c, Msg request) throws IOException {
		if (c.account == null) {
			c.send(StandInGameServer.error(request, "General", "There is no session: log in first."));
			return;
		}
		Msg reply = Msg.replyTo(request, "AccountInfo");
		accountFields(reply, "", c.account);
		c.send(reply);
	}

	/** Ends the session; the client awaits no reply. */
	private void signOut(GameConnection c, Msg request) {
		System.out.println("[game #" + c.id + "] signed out " + (c.account == null ? "(no session)" : c.account.accountId));
		c.account = null;
		c.sessionId = null;
	}

	/** The coins a player can send as a gift, one gift type each. */
	static final int[] GIFT_AMOUNTS = { 1000, 5000, 10000 };

	/** GetList: "~Type=List|~Name=<name>|..." filled by the list handler for ~Name (NamedFactoryDispatcher). */
	private void list(GameConnection c, Msg request) throws IOException {
		String name = request.get("~Name", "");
		StandInGameServer.ListHandler handler = server.listHandler(name);
		if (handler == null) {
			c.send(StandInGameServer.error(request, "General", "The stand-in server has no list " + name + " yet."));
			return;
		}
		Msg reply = Msg.replyTo(request, "List").put("~Name", name);
		handler.fill(c, request, reply);
		c.send(reply);
	}

	/** DynamicLinkList / DynamicLink: ~Count, Id, IconUrl, IconUrlVersion, OrderIndex required; Action for the click. */
	private void dynamicLinks(Msg m, String p) {
		m.put(p + "DynamicLinks.~Count", LINKS.length);
		for (int i = 0; i < LINKS.length; i++) {
			String item = p + "DynamicLinks" + i + ".";
			m.put(item + "Id", LINKS[i][0])
					.put(item + "IconUrl", server.http().url(HttpSide.IMAGE_PATH + "link-" + LINKS[i][0] + ".png"))
					.put(item + "IconUrlVersion", 1)
					.put(item + "OrderIndex", i)
					.put(item + "MenuId", 1)
					.put(item + "Action", LINKS[i][1])
					.put(item + "ActionParamExtraData.URI", LINKS[i][2] == null ? null : server.http().url(LINKS[i][2]))
					.put(item + "ActionParamExtraData.ScreenDest", LINKS[i].length > 3 ? LINKS[i][3] : null)
					.put(item + "ActionParamExtraData.SlotId", LINKS[i].length > 4 ? LINKS[i][4] : null);
		}
	}

	/** GiftsTypesResponse / PromotionGift: Elements.~Count, Elements<i>.Id required; ImageUrl read unchecked. */
	private void giftTypes(Msg m) {
		m.put("Elements.~Count", GIFT_AMOUNTS.length);
		for (int i = 0; i < GIFT_AMOUNTS.length; i++) {
			m.put("Elements" + i + ".Id", i + 1)
					.put("Elements" + i + ".Title", GIFT_AMOUNTS[i] + " coins")
					.put("Elements" + i + ".ImageUrl", server.http().url(HttpSide.IMAGE_PATH + HttpSide.WORD + GIFT_AMOUNTS[i] + "__coins.png"))
					.put("Elements" + i + ".BonusType", 1)
					.put("Elements" + i + ".BonusAmount", GIFT_AMOUNTS[i]);
		}
	}

	/** AvatarListData / AvatarData: Elements.~Count, Elements<i>.Id and Elements<i>.ImageUrl required. */
	private void avatars(Msg m) {
		m.put("Elements.~Count", Accounts.AVATAR_COUNT);
		for (int i = 0; i < Accounts.AVATAR_COUNT; i++) {
			m.put("Elements" + i + ".Id", i + 1).put("Elements" + i + ".ImageUrl", avatarUrl(i + 1));
		}
	}
}
