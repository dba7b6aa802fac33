// Stand-in for the game's server, which can't be had here: tournaments. It runs a fixed schedule (each type
// starts a new round every period, on the clock) and keeps each round's entrants from the accounts it has:
// the lobby (GetList TournamentLobby / TournamentLobbyUpdate, SingleTournamentLobbyUpdate), entry (FindASeat
// with Tournament: the entry fee is taken from the balance once per round, then the slot's own seat is given)
// and each player's history (GetList TournamentHistory). A round's standings order its entrants by the
// coins they won in it (TournamentDialogue.addWin), then by who joined first. Play: a player seated at a
// tournament's slot has each spin's win counted and gets TournamentUpdate pushed (InfoUpdate, TopPlayersUpdate,
// PositionsUpdate) shortly after the seat and after each spin; at the round's end each seated entrant gets TournamentEnd
// (the place and prize popup, the balance with the prize paid).
package standin.server;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class TournamentDialogue {
	/** Fixed settings: seconds between the client's lobby refreshes; last call and lock, in ms before the end. */
	public static final int UPDATE_INTERVAL_S = 30;
	public static final long LAST_CALL_MS = 5 * 60000L, LOCK_MS = 60000L;
	/** How long after a seat at a tournament's slot its standings are pushed, in ms. */
	public static final long SEATED_UPDATE_MS = 3000;
	/** Share of the prize pool for places 1, 2, 3, in percent. */
	public static final int[] PRIZE_SHARES = { 50, 30, 20 };

	/** One tournament type of the fixed schedule. */
	public static final class Type {
		public final int typeId;
		public final String name;
		public final long entryFee;
		public final long basePrize;
		public final long periodMs;
		/** Where its rounds start within the period, so that no two types lock at once. */
		public final long offsetMs;
		/** The slots it is played on (SlotDialogue.SLOTS ids); the first is the initial one. */
		public final String[] slotIds;

		Type(int typeId, String name, long entryFee, long basePrize, long periodMs, long offsetMs, String... slotIds) {
			this.typeId = typeId;
			this.name = name;
			this.entryFee = entryFee;
			this.basePrize = basePrize;
			this.periodMs = periodMs;
			this.offsetMs = offsetMs;
			this.slotIds = slotIds;
		}
	}

	public static final Type[] TYPES = { new Type(1, "Quarter Hour Spin", 1000, 50000, 15 * 60000L, 0, "1", "2"),
			new Type(2, "Hourly Cup", 5000, 250000, 60 * 60000L, 7 * 60000L + 30000L, "2", "3", "1"),
			new Type(3, "Daily Grand", 20000, 1000000, 24 * 3600000L, 12 * 3600000L + 3 * 60000L + 45000L, "3") };
	/** How many of TYPES, from the first, the lobby lists: all, unless a test lists fewer. */
	public volatile int listed = TYPES.length;

	/** One entrant of a round. */
	public static final class Entry {
		public final Accounts.Account account;
		public final long joined;
		public long won;

		Entry(Accounts.Account account, long joined) {
			this.account = account;
			this.joined = joined;
		}
	}

	/** One round of a type: from start to start + period. */
	public static final class Round {
		public final Type type;
		public final long start;
		public final Map<Accounts.Account, Entry> entries = new LinkedHashMap<Accounts.Account, Entry>();
		public boolean ended;

		Round(Type type, long start) {
			this.type = type;
			this.start = start;
		}

		public long end() {
			return start + type.periodMs;
		}

		/** Open for entry until LOCK_MS before its end. */
		public boolean isOpen(long now) {
			return now < end() - LOCK_MS;
		}

		public synchronized long prizePool() {
			return type.basePrize + type.entryFee * entries.size();
		}

		/** The entrants, best first. */
		public synchronized List<Entry> standings() {
			List<Entry> list = new ArrayList<Entry>(entries.values());
			list.sort((a, b) -> a.won != b.won ? Long.compare(b.won, a.won) : Long.compare(a.joined, b.joined));
			return list;
		}

		/** 1-based place of the account, or 0 when it did not enter. */
		public int position(Accounts.Account account) {
			List<Entry> list = standings();
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).account == account) {
					return i + 1;
				}
			}
			return 0;
		}

		public long prizeFor(int position) {
			return position >= 1 && position <= PRIZE_SHARES.length ? prizePool() * PRIZE_SHARES[position - 1] / 100 : 0;
		}
	}

	private final StandInGameServer server;
	/** The rounds that were entered or shown, by type id and start. */
	private final Map<String, Round> rounds = new HashMap<String, Round>();
	/** The rounds each account entered, in the order it entered them. */
	private final Map<Accounts.Account, List<Round>> history = new HashMap<Accounts.Account, List<Round>>();
	/** The slot's FindASeat, which seats the player once the tournament entry is settled; the slot's Spin. */
	private StandInGameServer.Handler seat, spin;
	/** The tournament each connection plays at (seated with Tournament). */
	private final Map<GameConnection, Type> playing = new HashMap<GameConnection, Type>();
	/** Ends each entered round on the clock. */
	private final java.util.Timer clock = new java.util.Timer("tournament-ends", true);

	TournamentDialogue(StandInGameServer server) {
		this.server = server;
	}

	/** Registers after the slot dialogue: FindASeat with a Tournament settles the entry, then seats as the slot does. */
	void register() {
		seat = server.handler("FindASeat");
		server.addListHandler("TournamentLobby", (c, request, reply) -> lobby(c, reply, false));
		server.addListHandler("TournamentLobbyUpdate", (c, request, reply) -> lobby(c, reply, true));
		server.addListHandler("TournamentHistory", (c, request, reply) -> history(c, reply));
		server.addHandler("SingleTournamentLobbyUpdate", this::single);
		server.addHandler("FindASeat", this::findASeat);
		spin = server.handler("Spin");
		server.addHandler("Spin", this::spin);
		server.http().serve(HttpSide.IMAGE_PATH + "tournament-", this::cardImage);
	}

	/**
	 * A tournament's card in the lobby carries its name, as a player tells the tournaments apart by it; its background
	 * is a dark colour, the prize pool's strip over the prize (the card's top, TournamentItemView's status image) says
	 * PRIZE POOL, its slots button is blue with the word SLOTS along its top, over the count of the other slots that
	 * the app writes on it (TournamentItemView).
	 */
	private void cardImage(com.sun.net.httpserver.HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String id = path.substring(path.lastIndexOf('-') + 1, path.length() - 4);
		Type type = id.matches("[0-9]+") ? type(Integer.parseInt(id)) : null;
		byte[] image;
		if (path.contains("-more")) {
			image = HttpSide.labelledBandPng(path.contains("pressed") ? 0x6E8CC8 : 0x285AA0, 184, 120, 28, "SLOTS");
		} else if (path.contains("-prize")) {
			image = HttpSide.labelledPng(0x6B5414, 480, 70, "PRIZE POOL");
		} else if (type != null && path.contains("-card-")) {
			image = HttpSide.labelledPng(HttpSide.colourOf(path) & 0x7F7F7F, 256, 256, type.name);
		} else {
			image = HttpSide.png(HttpSide.colourOf(path) & 0x3F3F3F, 64);
		}
		HttpSide.reply(exchange, 200, "image/png", image);
	}

	/** The tournament's name for the slot's TableInfo (Table.TournamentName) of a FindASeat with Tournament, or null. */
	public static String tableTournamentName(Msg request) {
		Type type = request.has("Tournament") ? type(request.getInt("Tournament", -1)) : null;
		return type == null ? null : type.name;
	}

	public static Type type(int typeId) {
		for (Type t : TYPES) {
			if (t.typeId == typeId) {
				return t;
			}
		}
		return null;
	}

	/** A round's length as the history shows it: "15 min", "1 h". */
	public static String duration(Type type) {
		long minutes = type.periodMs / 60000;
		return minutes < 60 ? minutes + " min" : (minutes / 60) + " h";
	}

	/** The round of the type running at the given time. */
	public synchronized Round round(Type type, long now) {
		long start = now - Math.floorMod(now - type.offsetMs, type.periodMs);
		String key = type.typeId + "@" + start;
		Round round = rounds.get(key);
		if (round == null) {
			round = new Round(type, start);
			rounds.put(key, round);
		}
		return round;
	}

	/** The rounds the account entered, oldest first. */
	public synchronized List<Round> history(Accounts.Account account) {
		List<Round> list = history.get(account);
		return list == null ? new ArrayList<Round>() : new ArrayList<Round>(list);
	}

	/** Counts a win on a tournament table towards the account's standing in the running round of the type. */
	public void addWin(Accounts.Account account, int typeId, long win) {
		Type type = type(typeId);
		if (type != null) {
			Round round = round(type, System.currentTimeMillis());
			synchronized (round) {
				Entry entry = round.entries.get(account);
				if (entry != null) {
					entry.won += win;
				}
			}
		}
	}

	/**
	 * TournamentListResponse: ServerTime, TournamentUpdateInterval, Tournament.~Count; per tournament
	 * (Tournament): TypeId, PrizePool, IsOpen, Name, InitialThemeId, EndTime, LockTime, IsPlayerRegistered and
	 * SlotGroup.Slot.~Count required, each slot a SlotInfo. TournamentUpdatesResponse reads TypeId, PrizePool
	 * and NumberOfPlayers only.
	 */
	private void lobby(GameConnection c, Msg m, boolean updatesOnly) {
		long now = System.currentTimeMillis();
		if (!updatesOnly) {
			m.put("ServerTime", now).put("TournamentUpdateInterval", UPDATE_INTERVAL_S);
		}
		int count = listed;
		m.put("Tournament.~Count", count);
		for (int i = 0; i < count; i++) {
			tournament(c, m, "Tournament" + i + ".", round(TYPES[i], now), now, updatesOnly);
		}
	}

	private void tournament(GameConnection c, Msg m, String p, Round round, long now, boolean updatesOnly) {
		Type type = round.type;
		synchronized (round) {
			m.put(p + "TypeId", type.typeId).put(p + "PrizePool", round.prizePool())
					.put(p + "NumberOfPlayers", round.entries.size());
			if (updatesOnly) {
				return;
			}
			m.put(p + "IsOpen", round.isOpen(now))
					.put(p + "Name", type.name)
					.put(p + "InitialThemeId", type.slotIds[0])
					.put(p + "EndTime", round.end())
					.put(p + "LastCallTime", LAST_CALL_MS)
					.put(p + "LockTime", LOCK_MS)
					.put(p + "IsPlayerRegistered", c.account != null && round.entries.containsKey(c.account))
					.put(p + "EntryFee", type.entryFee)
					.put(p + "Recommended", type.typeId == 1)
					.put(p + "TournamentBackground", image("tournament-" + type.typeId))
					.put(p + "MoreItemsBtnDefaultImageUrl", image("tournament-more"))
					.put(p + "MoreItemsBtnPressedImageUrl", image("tournament-more-pressed"))
					.put(p + "PrizePoolBgImageUrl", image("tournament-prize"));
		}
		int rank = c.account == null ? 1 : c.account.rank;
		String s = p + "SlotGroup.Slot";
		m.put(s + ".~Count", type.slotIds.length);
		for (int j = 0; j < type.slotIds.length; j++) {
			server.slots.slotInfo(m, s + j + ".", type.slotIds[j], rank);
		}
		// the lobby's card shows the first slot's icon (TournamentItemView): here the tournament's own, with its name
		m.put(s + "0.IconUrl", image("tournament-card-" + type.typeId));
	}

	private String image(String name) {
		return server.http().url(HttpSide.IMAGE_PATH + name + ".png");
	}

	/** SingleTournamentLobbyUpdate (TypeId) -> one tournament, read under Tournament0 (SingleTournamentFactory). */
	private void single(GameConnection c, Msg request) throws IOException {
		Type type = type(request.getInt("TypeId", -1));
		if (type == null) {
			c.send(StandInGameServer.error(request, "General", "There is no tournament " + request.get("TypeId") + "."));
			return;
		}
		long now = System.currentTimeMillis();
		Msg reply = Msg.replyTo(request, "SingleTournamentLobbyUpdate");
		tournament(c, reply, "Tournament0.", round(type, now), now, false);
		c.send(reply);
	}

	/**
	 * FindASeat with Tournament (type id): a player not yet in the running round pays the entry fee from the
	 * balance and enters it; a locked round or a balance short of the fee refuses. Then the slot seats him.
	 */
	private void findASeat(GameConnection c, Msg request) throws IOException {
		if (request.has("Tournament")) {
			Type type = type(request.getInt("Tournament", -1));
			if (c.account == null || type == null) {
				c.send(StandInGameServer.error(request, "General", c.account == null ? "There is no session: log in first."
						: "There is no tournament " + request.get("Tournament") + "."));
				return;
			}
			String refused = enter(c.account, round(type, System.currentTimeMillis()));
			if (refused != null) {
				c.send(StandInGameServer.error(request, "General", refused));
				return;
			}
		}
		if (seat == null) {
			c.send(StandInGameServer.error(request, "General", "The stand-in server has no slot tables."));
			return;
		}
		Type type = request.has("Tournament") ? type(request.getInt("Tournament", -1)) : null;
		synchronized (this) {
			if (type != null) {
				playing.put(c, type);
			} else {
				playing.remove(c);
			}
		}
		seat.handle(c, request);
		if (type != null) { // once the game screen is up
			Round round = round(type, System.currentTimeMillis());
			clock.schedule(new java.util.TimerTask() {
				@Override
				public void run() {
					try {
						update(round);
					} catch (IOException e) {
						System.out.println("[tournament] no update: " + e);
					}
				}
			}, SEATED_UPDATE_MS);
		}
	}

	/**
	 * The account enters the round: unless in it already, it pays the entry fee from the balance; a locked round
	 * or a balance short of the fee refuses (the reason returned, else null). The round ends on the clock.
	 */
	public String enter(Accounts.Account account, Round round) {
		Type type = round.type;
		long now = System.currentTimeMillis();
		synchronized (round) {
			if (!round.entries.containsKey(account)) {
				if (!round.isOpen(now)) {
					return type.name + " is locked: the next one opens soon.";
				}
				synchronized (account) {
					if (account.balance < type.entryFee) {
						return "The entry fee of " + type.name + " is " + type.entryFee + " coins.";
					}
					account.balance -= type.entryFee;
				}
				if (round.entries.isEmpty()) {
					clock.schedule(new java.util.TimerTask() {
						@Override
						public void run() {
							end(round);
						}
					}, Math.max(0, round.end() - now));
				}
				round.entries.put(account, new Entry(account, now));
				synchronized (this) {
					List<Round> list = history.get(account);
					if (list == null) {
						list = new ArrayList<Round>();
						history.put(account, list);
					}
					list.add(round);
				}
				System.out.println("[tournament] " + account.accountId + " entered " + type.name + " for "
						+ type.entryFee + ", balance " + account.balance);
			}
		}
		return null;
	}

	/** Spin at a tournament's slot: the slot plays it, its win counts towards the round, the standings are pushed. */
	private void spin(GameConnection c, Msg request) throws IOException {
		SlotDialogue.Table table = server.slots.table(c);
		int spins = table == null ? 0 : table.spins;
		spin.handle(c, request);
		Type type;
		synchronized (this) {
			type = playing.get(c);
		}
		if (type != null && table != null && table.spins > spins) {
			addWin(c.account, type.typeId, table.lastWin + table.lastMiniWin);
			update(round(type, System.currentTimeMillis()));
		}
	}

	/** The type id of the tournament the connection plays at (seated with Tournament, until its round's end), or null. */
	synchronized Integer playing(GameConnection c) {
		Type type = playing.get(c);
		return type == null ? null : type.typeId;
	}

	/** The connections seated at the round's tournament whose accounts are in it. */
	private synchronized List<GameConnection> seated(Round round) {
		List<GameConnection> list = new ArrayList<GameConnection>();
		for (Map.Entry<GameConnection, Type> e : playing.entrySet()) {
			if (e.getValue() == round.type && round.entries.containsKey(e.getKey().account)) {
				list.add(e.getKey());
			}
		}
		return list;
	}

	/**
	 * TournamentUpdate (TournamentActionsParser: TournamentActions.~Count, each ~ActionType) to each seated
	 * entrant: InfoUpdate (TournamentInfo: TotalPlayers, PrizePool required, EndTime), TopPlayersUpdate (the
	 * first three) and PositionsUpdate (PlayerIndex: the entrant's index in Player; all the standings), each
	 * player a TournamentPlayer (AccountId, Name, Score, Position, ImageUrl required).
	 */
	private void update(Round round) throws IOException {
		List<Entry> standings = round.standings();
		for (GameConnection c : seated(round)) {
			Msg m = Msg.of("TournamentUpdate").put("TournamentActions.~Count", 3);
			synchronized (round) {
				m.put("TournamentActions0.~ActionType", "InfoUpdate").put("TournamentActions0.TotalPlayers", standings.size())
						.put("TournamentActions0.PrizePool", round.prizePool()).put("TournamentActions0.EndTime", round.end());
			}
			m.put("TournamentActions1.~ActionType", "TopPlayersUpdate");
			players(m, "TournamentActions1.Player", standings.subList(0, Math.min(3, standings.size())));
			m.put("TournamentActions2.~ActionType", "PositionsUpdate")
					.put("TournamentActions2.PlayerIndex", round.position(c.account) - 1);
			players(m, "TournamentActions2.Player", standings);
			c.send(m);
		}
	}

	private void players(Msg m, String p, List<Entry> list) {
		m.put(p + ".~Count", list.size());
		for (int i = 0; i < list.size(); i++) {
			Accounts.Account a = list.get(i).account;
			m.put(p + i + ".AccountId", a.accountId).put(p + i + ".Name", a.name).put(p + i + ".Score", list.get(i).won)
					.put(p + i + ".Position", i + 1).put(p + i + ".ImageUrl", image("avatar" + a.avatarId));
		}
	}

	/**
	 * The round ends (once): each entrant in the first places is paid the prize of his place, and each seated
	 * entrant gets TournamentEnd as the only action of a TournamentUpdate (TournamentEndResponse: Balance required;
	 * the player's standing, Position, Score, Prize; Popup: the place and prize, Type 902, the tournament end popup, its image).
	 */
	public void end(Round round) {
		List<GameConnection> seated;
		synchronized (round) {
			if (round.ended) {
				return;
			}
			round.ended = true;
			seated = seated(round);
		}
		List<Entry> standings = round.standings();
		for (int i = 0; i < standings.size(); i++) {
			synchronized (standings.get(i).account) {
				standings.get(i).account.balance += round.prizeFor(i + 1);
			}
		}
		for (GameConnection c : seated) {
			int position = round.position(c.account);
			long prize = round.prizeFor(position);
			Msg m = Msg.of("TournamentUpdate").put("TournamentActions.~Count", 1)
					.put("TournamentActions0.~ActionType", "TournamentEnd");
			synchronized (c.account) {
				StartDialogue.standing(m, "TournamentActions0.", c.account).put("TournamentActions0.Balance", c.account.balance);
			}
			m.put("TournamentActions0.Position", position).put("TournamentActions0.Score", standings.get(position - 1).won)
					.put("TournamentActions0.Prize", prize).put("TournamentActions0.Popup.Type", 902)
					.put("TournamentActions0.Popup.Buttons.~Count", 0)
					.put("TournamentActions0.Popup.Title", round.type.name)
					.put("TournamentActions0.Popup.ImageUrl", server.http().url(HttpSide.IMAGE_PATH + HttpSide.WORD + "Tournament_over.png"))
					// the popup (OfferPopupDialog) writes the prize before its Text
					.put("TournamentActions0.Popup.Text", prize > 0 ? "coins won" : "Better luck next time")
					.put("TournamentActions0.Popup.Position", position).put("TournamentActions0.Popup.WinAmount", prize);
			synchronized (this) {
				playing.remove(c);
			}
			try {
				c.send(m);
			} catch (IOException e) {
				System.out.println("[tournament] the end did not reach " + c.account.accountId + ": " + e);
			}
		}
		System.out.println("[tournament] " + round.type.name + " of " + round.start + " ended");
	}

	/**
	 * TournamentHistoryResponse, read under Tournament: ~Count, and per round Date, Name, Duration,
	 * FinalPosition, PlayerPrize, FirstPrize (all required). A running round shows the place and prize so far.
	 */
	private void history(GameConnection c, Msg m) {
		List<Round> list = c.account == null ? new ArrayList<Round>() : history(c.account);
		SimpleDateFormat date = new SimpleDateFormat("MM-dd HH:mm", Locale.US);
		date.setTimeZone(TimeZone.getTimeZone("UTC"));
		m.put("Tournament.~Count", list.size());
		for (int i = 0; i < list.size(); i++) {
			Round round = list.get(list.size() - 1 - i);
			int position = round.position(c.account);
			m.put("Tournament" + i + ".Date", date.format(new Date(round.start)))
					.put("Tournament" + i + ".Name", round.type.name)
					.put("Tournament" + i + ".Duration", duration(round.type))
					.put("Tournament" + i + ".FinalPosition", position)
					.put("Tournament" + i + ".PlayerPrize", round.prizeFor(position))
					.put("Tournament" + i + ".FirstPrize", round.prizeFor(1));
		}
	}
}
