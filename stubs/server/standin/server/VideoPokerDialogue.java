// Stand-in for the game's server, which can't be had here: its video poker replies (the coin
// values list, FindASeat -> VP_TableInfo, Deal / Draw / Double / ReleaseState / Collect ->
// VP_GameUpdate). Each player gets a table per coin value; the table deals from a deck shuffled by
// a Random seeded from the table's id, scores the hand by the fixed Jacks-or-Better paytable whose
// image it names (PayoutUrl), and moves the account's balance by the bet and the win. Keys and
// their required-ness follow the app's parsers, named next to each key below.
package standin.server;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public final class VideoPokerDialogue {
	/** Fixed settings: the coin values offered, the most credits a hand may bet, the deck seed. */
	public static final int[] COIN_VALUES = { 1, 5, 10, 25, 100 };
	public static final int MAX_CREDITS = 5;
	public static final long DECK_SEED = 0x5EEDL;
	public static final String DOWNLOAD_PATH = "/vp/";
	public static final String PAYTABLE_URL = "payouts/jacks-or-better.png";
	public static final int DOWNLOAD_VERSION = 1;
	/** TableData's GameType of a video poker table (GameFactory.createGameController). */
	public static final int GAME_TYPE = 20;

	/**
	 * The paytable (Jacks or Better 9/6), credits won per credit bet by hand type: 0 nothing, 1 jacks
	 * or better, 2 two pair, 3 three of a kind, 4 straight, 5 flush, 6 full house, 7 four of a kind,
	 * 8 straight flush, 9 royal flush (4000 for the full 5 credits). The hand type is also the row
	 * the app's payouts table lights, counted from the bottom.
	 */
	public static final int[] PAYS = { 0, 1, 2, 3, 4, 6, 9, 25, 50, 250 };
	public static final int ROYAL_MAX_BET_PAY = 4000;
	public static final String[] HAND_NAMES = { "", "Jacks or Better", "Two Pair", "Three of a Kind", "Straight",
			"Flush", "Full House", "Four of a Kind", "Straight Flush", "Royal Flush" };

	/** LastAction flags (LastActionData / TableDataMessage2: 16 is the suspended double-up). */
	static final int ACTION_DEAL = 1, ACTION_DRAW = 2, ACTION_COLLECT = 8, ACTION_DOUBLE = 16;
	/** GameButtons flags (GameButtonsData / BottomBar2.onAvailableActions). */
	static final int BUTTONS_DEAL = 1, BUTTONS_DRAW = 2, BUTTONS_DOUBLE_OR_COLLECT = 4;
	/** CardState on the wire (PlayerCards.applyCardSpecs): 0 dimmed, 1 holdable, 3 shown. */
	static final int CARD_DIMMED = 0, CARD_HOLDABLE = 1, CARD_SHOWN = 3;
	/** GameResult (VideoPokerTableScreen.showRoundStatus): 1 win, 2 tie, 3 no result panel. */
	static final int RESULT_WIN = 1, RESULT_TIE = 2, RESULT_NONE = 3;

	enum State {
		IDLE, DEALT, WON, DOUBLE
	}

	/** One player's seat at the table of one coin value. */
	public static final class Table {
		public final String id;
		public final int creditValue;
		final Random random;
		final int[] deck = new int[52];
		int next;
		/** Card ids (suit * 13 + rank, rank 0 the ace) of the hand; in a double-up: dealer, pick, 3 others. */
		public final int[] hand = new int[5];
		public int creditAmount = 1;
		public int totalBet;
		public int handType;
		public long win;
		public int lastAction;
		State state = State.IDLE;

		Table(String id, int creditValue) {
			this.id = id;
			this.creditValue = creditValue;
			this.random = new Random(DECK_SEED ^ id.hashCode());
		}

		void shuffle() {
			for (int i = 0; i < 52; i++) {
				deck[i] = i;
			}
			for (int i = 51; i > 0; i--) {
				int j = random.nextInt(i + 1);
				int t = deck[i];
				deck[i] = deck[j];
				deck[j] = t;
			}
			next = 0;
		}

		int draw() {
			return deck[next++];
		}
	}

	private final StandInGameServer server;
	private final Map<String, Table> tables = new HashMap<String, Table>();
	/** The table each account (by number) last took a seat at: the VP requests name none. */
	private final Map<Integer, Table> seats = new HashMap<Integer, Table>();

	VideoPokerDialogue(StandInGameServer server) {
		this.server = server;
	}

	void register() {
		server.addListHandler("CoinValues", (c, request, reply) -> coinValues(reply));
		server.addHandler("FindASeat", this::findASeat);
		server.addHandler("Deal", this::deal);
		server.addHandler("Draw", this::drawCards);
		server.addHandler("Collect", this::collect);
		server.addHandler("Double", this::doubleUp);
		server.addHandler("ReleaseState", this::releaseState);
		server.http().serve(DOWNLOAD_PATH + "payouts/", this::paytableImage);
	}

	/**
	 * The pay table's picture (PayoutUrl), which PayoutsTable lays over its XX_LARGE background (820x296) and its
	 * row and column highlights: a see-through placeholder of that size, as it has no words to show.
	 */
	private void paytableImage(com.sun.net.httpserver.HttpExchange exchange) throws IOException {
		HttpSide.reply(exchange, 200, "image/png", HttpSide.png(0, 820, 296, true));
	}

	/** The player's table of that id, or null. */
	public synchronized Table table(String tableId) {
		return tables.get(tableId);
	}

	/**
	 * CoinValuesData: the list comes back under the factory's name VP_CoinValues; Elements.~Count and
	 * Elements<i>.Id / CreditValue / PayoutUrl (the coin's image under VideoPokerDownloadBaseUrl)
	 * required, DownloadUrl and DownloadVersion required at the top.
	 */
	private void coinValues(Msg m) {
		m.put("~Name", "VP_CoinValues");
		m.put("Elements.~Count", COIN_VALUES.length);
		for (int i = 0; i < COIN_VALUES.length; i++) {
			m.put("Elements" + i + ".Id", coinId(COIN_VALUES[i]))
					.put("Elements" + i + ".CreditValue", COIN_VALUES[i])
					.put("Elements" + i + ".PayoutUrl", "coins/coin" + COIN_VALUES[i] + ".png");
		}
		m.put("DownloadUrl", server.http().url(DOWNLOAD_PATH)).put("DownloadVersion", DOWNLOAD_VERSION);
	}

	private static String coinId(int value) {
		return "Coin" + value;
	}

	/** FindASeat(TableId = a coin's id) seats the player at their table of that coin value. */
	private void findASeat(GameConnection c, Msg request) throws IOException {
		if (c.account == null) {
			c.send(StandInGameServer.error(request, "General", "There is no session: log in first."));
			return;
		}
		String coin = request.get("TableId", "");
		int value = -1;
		for (int v : COIN_VALUES) {
			if (coinId(v).equals(coin)) {
				value = v;
			}
		}
		if (value < 0) {
			c.send(StandInGameServer.error(request, "General", "There is no video poker table for " + coin + "."));
			return;
		}
		Table table;
		synchronized (this) {
			String id = "VP-" + value + "-" + c.account.number;
			table = tables.get(id);
			if (table == null) {
				table = new Table(id, value);
				tables.put(id, table);
			}
			seats.put(c.account.number, table);
		}
		c.send(tableInfo(request, c.account, table));
	}

	/**
	 * VP_TableInfo (TableDataMessage2 under "Table.", PlayerData under "Table.Player.", then the
	 * actions of ActionListFactory).
	 */
	private Msg tableInfo(Msg request, Accounts.Account account, Table t) {
		Msg m = Msg.replyTo(request, "VP_TableInfo");
		synchronized (t) {
			m.put("Table.Name", "Video Poker " + t.creditValue) // required, down to DownloadVersion
					.put("Table.Id", t.id)
					.put("Table.GameType", GAME_TYPE) // optional in TableData; GameFactory builds the video poker table for it
					.put("Table.CreditAmount", MAX_CREDITS)
					.put("Table.CreditValue", t.creditValue)
					.put("Table.PayoutUrl", PAYTABLE_URL)
					.put("Table.DownloadUrl", server.http().url(DOWNLOAD_PATH))
					.put("Table.DownloadVersion", DOWNLOAD_VERSION)
					.put("Table.LastAction", t.state == State.DOUBLE ? ACTION_DOUBLE : t.lastAction)
					.put("Table.Player.PlayerId", account.accountId)
					.put("Table.Player.Balance", balance(account))
					.put("Table.Player.CreditAmount", t.creditAmount)
					.put("Table.Player.CreditValue", t.creditValue)
					.put("Table.Player.TotalWin", t.win);
			// The hand in play: a dealt hand to hold from, or the double-up's dealer card, pick and others; else five
			// card backs (Id -1, dimmed: PlayerCards.applyCardSpecs shows them at full alpha).
			boolean inPlay = t.state == State.DEALT || t.state == State.DOUBLE;
			m.put("Table.Player.Hand.Cards.~Count", 5);
			for (int i = 0; i < 5; i++) {
				m.put("Table.Player.Hand.Cards" + i + ".Id", inPlay ? t.hand[i] : -1).put("Table.Player.Hand.Cards" + i
						+ ".CardState", inPlay ? CARD_HOLDABLE : CARD_DIMMED);
			}
			int buttons = t.state == State.IDLE ? BUTTONS_DEAL : t.state == State.DEALT ? BUTTONS_DRAW
					: t.state == State.WON ? BUTTONS_DOUBLE_OR_COLLECT : 0;
			Actions actions = new Actions(m);
			if (buttons != 0) {
				actions.betOptions(buttons);
			}
			actions.done();
		}
		return m;
	}

	/** Deal(CreditValue, CreditAmount): takes the bet, shuffles and deals five cards to hold from. */
	private void deal(GameConnection c, Msg request) throws IOException {
		Table t = seat(c, request, State.IDLE);
		if (t == null) {
			return;
		}
		int credits = request.getInt("CreditAmount", 0);
		int value = request.getInt("CreditValue", t.creditValue);
		long bet = (long) credits * t.creditValue;
		Accounts.Account a = c.account;
		Msg m;
		synchronized (t) {
			synchronized (a) {
				if (value != t.creditValue || credits < 1 || credits > MAX_CREDITS || bet > a.balance) {
					c.send(StandInGameServer.error(request, "General", "The bet of " + credits + " x " + value
							+ " is not possible at this table with a balance of " + a.balance + "."));
					return;
				}
				a.balance -= bet;
			}
			t.creditAmount = credits;
			t.totalBet = (int) bet;
			t.win = 0;
			t.shuffle();
			for (int i = 0; i < 5; i++) {
				t.hand[i] = t.draw();
			}
			t.handType = handType(t.hand);
			t.state = State.DEALT;
			m = update(request, t, ACTION_DEAL);
			Actions actions = new Actions(m);
			actions.add("UpdatePlayerBets").put("TotalBet", t.totalBet).put("Balance", balance(a));
			actions.cards(t, CARD_HOLDABLE, true);
			actions.betOptions(BUTTONS_DRAW);
			actions.done();
		}
		c.send(m);
	}

	/**
	 * Draw(Discard = the indexes of the cards not held, e.g. "0,2,4"; none when all are held): the
	 * discarded cards are replaced from the deck and the hand is scored. A win waits for Collect or
	 * Double; a loss ends the game.
	 */
	private void drawCards(GameConnection c, Msg request) throws IOException {
		Table t = seat(c, request, State.DEALT);
		if (t == null) {
			return;
		}
		Msg m;
		synchronized (t) {
			String discard = request.get("Discard", "");
			for (String index : discard.split(",")) {
				if (!index.trim().isEmpty()) {
					int i = Integer.parseInt(index.trim());
					if (i >= 0 && i < 5) {
						t.hand[i] = t.draw();
					}
				}
			}
			t.handType = handType(t.hand);
			t.win = payout(t.handType, t.creditAmount) * t.creditValue;
			m = update(request, t, ACTION_DRAW);
			Actions actions = new Actions(m);
			actions.cards(t, -1, false);
			if (t.win > 0) {
				t.state = State.WON;
				actions.add("EndRound").put("TotalWin", t.win).put("GameResult", RESULT_WIN);
				actions.betOptions(BUTTONS_DOUBLE_OR_COLLECT);
			} else {
				t.state = State.IDLE;
				actions.add("EndGame").put("TotalWin", 0).put("GameResult", RESULT_NONE).put("Balance", balance(c.account));
				actions.betOptions(BUTTONS_DEAL);
			}
			actions.done();
		}
		c.send(m);
	}

	/** Collect: the win goes to the balance and the next hand can be dealt. */
	private void collect(GameConnection c, Msg request) throws IOException {
		Table t = seat(c, request, State.WON);
		if (t == null) {
			return;
		}
		Msg m;
		synchronized (t) {
			long won = t.win;
			synchronized (c.account) {
				c.account.balance += won;
			}
			t.win = 0;
			t.state = State.IDLE;
			m = update(request, t, ACTION_COLLECT);
			Actions actions = new Actions(m);
			actions.add("EndGame").put("TotalWin", won).put("GameResult", RESULT_NONE).put("Balance", balance(c.account));
			actions.betOptions(BUTTONS_DEAL);
			actions.done();
		}
		c.send(m);
	}

	/**
	 * Double(SuspendState): the win is staked on a double-up. A fresh deck gives the dealer's card,
	 * the card the player's pick will turn up, and the three others (DoubleCardsData).
	 */
	private void doubleUp(GameConnection c, Msg request) throws IOException {
		Table t = seat(c, request, State.WON);
		if (t == null) {
			return;
		}
		Msg m;
		synchronized (t) {
			t.shuffle();
			for (int i = 0; i < 5; i++) {
				t.hand[i] = t.draw();
			}
			t.state = State.DOUBLE;
			m = update(request, t, ACTION_DOUBLE);
			Actions actions = new Actions(m);
			Item item = actions.add("DoubleCards");
			for (int i = 0; i < 3; i++) {
				item.put("PlayerCards" + i, t.hand[i + 2]);
			}
			item.put("SelectedCard", t.hand[1]).put("DealerCard", t.hand[0]);
			actions.done();
		}
		c.send(m);
	}

	/**
	 * ReleaseState: the player picked a card in the double-up. Higher than the dealer's doubles the
	 * win (which may be doubled again or collected), equal keeps it, lower loses it.
	 */
	private void releaseState(GameConnection c, Msg request) throws IOException {
		Table t = c.account == null ? null : seated(c.account);
		if (t == null || t.state != State.DOUBLE) {
			return; // nothing suspended: the client awaits no reply
		}
		Msg m;
		synchronized (t) {
			int picked = high(t.hand[1]);
			int dealer = high(t.hand[0]);
			m = update(request, t, ACTION_DOUBLE);
			Actions actions = new Actions(m);
			if (picked >= dealer) {
				if (picked > dealer) {
					t.win *= 2;
				}
				t.state = State.WON;
				actions.add("EndRound").put("TotalWin", t.win).put("GameResult", picked > dealer ? RESULT_WIN : RESULT_TIE);
				actions.betOptions(BUTTONS_DOUBLE_OR_COLLECT);
			} else {
				t.win = 0;
				t.state = State.IDLE;
				actions.add("EndGame").put("TotalWin", 0).put("GameResult", RESULT_NONE).put("Balance", balance(c.account));
				actions.betOptions(BUTTONS_DEAL);
			}
			actions.done();
		}
		c.send(m);
	}

	/** The rank's worth in the double-up: two lowest, ace highest. */
	private static int high(int card) {
		int rank = card % 13;
		return rank == 0 ? 13 : rank;
	}

	/**
	 * The table the player sits at (the VP requests name none), when it is in the wanted state; an action the
	 * table's state doesn't allow is ignored, as the client awaits no reply to it.
	 */
	private Table seat(GameConnection c, Msg request, State wanted) throws IOException {
		if (c.account == null) {
			c.send(StandInGameServer.error(request, "General", "There is no session: log in first."));
			return null;
		}
		Table t = seated(c.account);
		if (t == null) {
			c.send(StandInGameServer.error(request, "General", request.type() + ": take a seat at a table first."));
			return null;
		}
		if (t.state != wanted) {
			// A stale action (e.g. a second button under the one tapped): the client awaits no reply, the table stays.
			System.out.println("[game #" + c.id + "] " + request.type() + " ignored at " + t.id + " (" + t.state + ")");
			return null;
		}
		return t;
	}

	private synchronized Table seated(Accounts.Account account) {
		return seats.get(account.number);
	}

	/** VP_GameUpdate: LastAction required (LastActionData), TableId optional (GameUpdate). */
	private static Msg update(Msg request, Table t, int lastAction) {
		t.lastAction = lastAction;
		return Msg.replyTo(request, "VP_GameUpdate").put("LastAction", lastAction).put("TableId", t.id);
	}

	private static long balance(Accounts.Account a) {
		synchronized (a) {
			return a.balance;
		}
	}

	/** Writes "Actions<i>.~ActionType" items and, at the end, "Actions.~Count" (ActionListFactory). */
	private static final class Actions {
		private final Msg m;
		private int count;

		Actions(Msg m) {
			this.m = m;
		}

		/** The next item, its keys put under "Actions<i>.". */
		Item add(String type) {
			Item item = new Item(m, "Actions" + count++ + ".");
			return item.put("~ActionType", type);
		}

		/** BetOptions (GameButtonsData): GameButtons, MaxCreditsAmount required. */
		void betOptions(int buttons) {
			add("BetOptions").put("GameButtons", buttons).put("MaxCreditsAmount", MAX_CREDITS);
		}

		/**
		 * UpdatePlayerCards (PlayerCardsData + HandTypeData): Cards.~Count, Cards<j>.Id, Cards<j>.CardState
		 * required; SDescription, HandType, InGame optional. state -1: the cards that make the win shown,
		 * the others dimmed (all shown when there is no win).
		 */
		void cards(Table t, int state, boolean inGame) {
			Item item = add("UpdatePlayerCards");
			boolean[] winning = winningCards(t.hand, t.handType);
			item.put("Cards.~Count", 5);
			for (int i = 0; i < 5; i++) {
				int s = state >= 0 ? state : (t.handType == 0 || winning[i] ? CARD_SHOWN : CARD_DIMMED);
				item.put("Cards" + i + ".Id", t.hand[i]).put("Cards" + i + ".CardState", s);
			}
			item.put("SDescription", HAND_NAMES[t.handType]).put("HandType", t.handType).put("InGame", inGame);
		}

		void done() {
			m.put("Actions.~Count", count);
		}
	}

	/** Puts keys into a message under a prefix. */
	private static final class Item {
		private final Msg target;
		private final String prefix;

		Item(Msg target, String prefix) {
			this.target = target;
			this.prefix = prefix;
		}

		Item put(String key, Object value) {
			target.put(prefix + key, value);
			return this;
		}
	}

	/** Credits won for a hand type at a bet of this many credits. */
	public static long payout(int handType, int credits) {
		if (handType == 9 && credits == MAX_CREDITS) {
			return ROYAL_MAX_BET_PAY;
		}
		return (long) PAYS[handType] * credits;
	}

	/** The hand type (0-9, see PAYS) of five cards, Jacks or Better rules. */
	public static int handType(int[] cards) {
		int[] ranks = new int[13];
		boolean flush = true;
		for (int card : cards) {
			ranks[card % 13]++;
			flush &= card / 13 == cards[0] / 13;
		}
		int pairs = 0, trips = 0, quads = 0;
		boolean highPair = false;
		for (int r = 0; r < 13; r++) {
			if (ranks[r] == 2) {
				pairs++;
				highPair |= r == 0 || r >= 10;
			} else if (ranks[r] == 3) {
				trips++;
			} else if (ranks[r] == 4) {
				quads++;
			}
		}
		boolean royal = ranks[0] == 1 && ranks[9] == 1 && ranks[10] == 1 && ranks[11] == 1 && ranks[12] == 1;
		boolean straight = royal;
		for (int low = 0; low <= 8 && !straight; low++) {
			straight = ranks[low] == 1 && ranks[low + 1] == 1 && ranks[low + 2] == 1 && ranks[low + 3] == 1
					&& ranks[low + 4] == 1;
		}
		if (straight && flush) {
			return royal ? 9 : 8;
		}
		if (quads > 0) {
			return 7;
		}
		if (trips > 0 && pairs > 0) {
			return 6;
		}
		if (flush) {
			return 5;
		}
		if (straight) {
			return 4;
		}
		if (trips > 0) {
			return 3;
		}
		if (pairs == 2) {
			return 2;
		}
		return pairs == 1 && highPair ? 1 : 0;
	}

	/** Which cards make the hand type: those of a repeated rank, or all five for the five-card hands. */
	static boolean[] winningCards(int[] cards, int handType) {
		boolean[] winning = new boolean[5];
		int[] ranks = new int[13];
		for (int card : cards) {
			ranks[card % 13]++;
		}
		for (int i = 0; i < 5; i++) {
			boolean fiveCardHand = handType == 4 || handType == 5 || handType == 6 || handType >= 8;
			winning[i] = handType > 0 && (fiveCardHand || ranks[cards[i] % 13] >= 2);
		}
		return winning;
	}
}
