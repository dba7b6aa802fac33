// Stand-in for the game's server, which can't be had here: tournaments. It runs a fixed schedule (each type
// starts a new round every period, on the clock) and keeps each round's entrants from the accounts it has:
// the lobby (GetList TournamentLobby / TournamentLobbyUpdate, SingleTournamentLobbyUpdate), entry (FindASeat
// with Tournament: the entry fee is taken from the balance once per round, then the slot's own seat is given)
// and each player's history (GetList TournamentHistory). A round's standings order its entrants by the
// coins they won in it (TournamentDialogue.addWin), then by who joined first.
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
	/** The slot's FindASeat, which seats the player once the tournament entry is settled. */
	private StandInGameServer.Handler seat;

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
		m.put("Tournament.~Count", TYPES.length);
		for (int i = 0; i < TYPES.length; i++) {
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
			String id = type.slotIds[j];
			int level = slotLevel(id);
			m.put(s + j + ".Id", id)
					.put(s + j + ".RankLevel", level)
					.put(s + j + ".IconUrl", image("slot-" + id))
					.put(s + j + ".ThemeUrl", "themes/" + id + "/")
					.put(s + j + ".ThemeVersion", 1)
					.put(s + j + ".Active", true)
					.put(s + j + ".Open", rank >= level)
					.put(s + j + ".SlotType", 1)
					.put(s + j + ".Mode", 0);
		}
	}

	private static int slotLevel(String slotId) {
		for (String[] slot : SlotDialogue.SLOTS) {
			if (slot[0].equals(slotId)) {
				return Integer.parseInt(slot[1]);
			}
		}
		return 1;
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
			long now = System.currentTimeMillis();
			Round round = round(type, now);
			synchronized (round) {
				if (!round.entries.containsKey(c.account)) {
					if (!round.isOpen(now)) {
						c.send(StandInGameServer.error(request, "General", type.name + " is locked: the next one opens soon."));
						return;
					}
					synchronized (c.account) {
						if (c.account.balance < type.entryFee) {
							c.send(StandInGameServer.error(request, "General", "The entry fee of " + type.name + " is "
									+ type.entryFee + " coins."));
							return;
						}
						c.account.balance -= type.entryFee;
					}
					round.entries.put(c.account, new Entry(c.account, now));
					synchronized (this) {
						List<Round> list = history.get(c.account);
						if (list == null) {
							list = new ArrayList<Round>();
							history.put(c.account, list);
						}
						list.add(round);
					}
					System.out.println("[tournament] " + c.account.accountId + " entered " + type.name + " for "
							+ type.entryFee + ", balance " + c.account.balance);
				}
			}
		}
		if (seat == null) {
			c.send(StandInGameServer.error(request, "General", "The stand-in server has no slot tables."));
			return;
		}
		seat.handle(c, request);
	}

	/**
	 * TournamentHistoryResponse, read under Tournament: ~Count, and per round Date, Name, Duration,
	 * FinalPosition, PlayerPrize, FirstPrize (all required). A running round shows the place and prize so far.
	 */
	private void history(GameConnection c, Msg m) {
		List<Round> list = c.account == null ? new ArrayList<Round>() : history(c.account);
		SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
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
