// Stand-in for the game's server, which can't be had here: the slot lobby and the slot game. It lists a
// fixed catalogue of slots (GetList Slots), seats the player at a slot's table (FindASeat -> TableInfo) or at
// the slot a buddy plays (BuddyJoin -> TableInfo),
// plays spins (Spin -> GameUpdate with UpdatePlayerBets, EndGame and UpdatePlayerExperience), and serves each slot's
// theme files from the HTTP side under the CDN path, as plain placeholders in the formats the app's loaders parse.
// Spins draw their symbols from a Random seeded per account and slot; the balance changes by bet and win, and the
// bet adds to the experience, whose rank rises at the rank's top.
package standin.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class SlotDialogue {
	/** The CDN path of GameSettings' CDNPath; relative theme URLs resolve against it. */
	public static final String CDN_PATH = "/cdn/";

	/** The fixed catalogue: id, rank needed to open it. Themes live under CDN_PATH + "themes/<id>/". */
	public static final String[][] SLOTS = { { "1", "1" }, { "2", "1" }, { "3", "1" }, { "4", "5" }, { "5", "1" } };

	/** The reel grid: 5 reels of 3 rows, cells row-major (row * 5 + reel), symbols 0..SYMBOLS-1. */
	public static final int REELS = 5, ROWS = 3, SYMBOLS = 9;

	/** The pay lines, each one row index per reel; the client numbers them from 1. */
	public static final int[][] LINES = { { 1, 1, 1, 1, 1 }, { 0, 0, 0, 0, 0 }, { 2, 2, 2, 2, 2 }, { 0, 1, 2, 1, 0 },
			{ 2, 1, 0, 1, 2 }, { 0, 0, 1, 2, 2 }, { 2, 2, 1, 0, 0 }, { 1, 0, 0, 0, 1 }, { 1, 2, 2, 2, 1 } };

	/** Pay per coin for 3, 4 and 5 of a symbol from the first reel on. */
	public static final int[] PAYS = { 5, 20, 100 };

	/** The boosts a table offers (the game's side bar has a button for each of 4). */
	public static final String[] BOOSTS = { "x2", "x3", "x5", "x10" };
	/** What each boost multiplies a spin's line wins by. */
	static final int[] BOOST_MULTIPLIERS = { 2, 3, 5, 10 };

	/** The slot (catalogue id) whose spins award free spins: the scatter symbol on 3 or more reels gives FREE_SPINS. */
	public static final String FREE_SPINS_SLOT = "2";
	public static final int SCATTER_SYMBOL = 8, FREE_SPINS = 3;

	/**
	 * The slot (catalogue id) with the Bonus Striker, an expanding-wild slot (SlotType 3, whose rounds move the
	 * striker's bar): each STRIKER_SYMBOL shown adds to the bar, and a full bar (STRIKER_REQUIRED) pays
	 * STRIKER_PRIZE per coin bet and starts again.
	 */
	public static final String STRIKER_SLOT = "2";
	public static final int STRIKER_SYMBOL = 7, STRIKER_REQUIRED = 5, STRIKER_PRIZE = 50;
	static final String STRIKER_ICON = "striker.png";

	/** The bet limits of every table: coins per line. */
	public static final int MIN_COINS = 1, MAX_COINS = 10;

	/** One player's seat at a slot. */
	public static final class Table {
		public final String id;
		public final String slotId;
		final Random random;
		public volatile int[] symbols;
		public volatile long lastBet;
		public volatile long lastWin;
		/** The last round's mini game prize (MiniGameDialogue), 0 without one. */
		public volatile long lastMiniWin;
		public volatile int spins;
		/** The boost id the last spin used (Spin's UsingBoost), 0 without one. */
		public volatile int lastBoost;
		/** The free spins left: a spin then takes no bet. */
		public volatile int freeSpins;
		/** The Bonus Striker's bar, and the bonus the last spin collected (0 without one). */
		public volatile int strikerCount;
		public volatile long lastStrikerBonus;
		/** What the free spins of the last award won so far. */
		public volatile long freeSpinsWin;

		Table(String id, String slotId, long seed) {
			this.id = id;
			this.slotId = slotId;
			this.random = new Random(seed);
		}
	}

	private final StandInGameServer server;
	/** The FindASeat registered before this one (video poker's: TableId, no Category), or null. */
	private StandInGameServer.Handler videoPokerSeat;
	/** The table each connection sits at. */
	private final Map<GameConnection, Table> seats = new HashMap<GameConnection, Table>();

	SlotDialogue(StandInGameServer server) {
		this.server = server;
	}

	void register() {
		videoPokerSeat = server.handler("FindASeat");
		server.addListHandler("Slots", (c, request, reply) -> slots(c, reply));
		server.addHandler("FindASeat", this::findASeat);
		server.addHandler("Spin", this::spin);
		server.addHandler("LeaveTable", this::leaveTable);
		server.addHandler("BuddyJoin", this::buddyJoin);
		server.http().serve(CDN_PATH, this::themeFile);
	}

	/** The table the connection sits at, or null. */
	public synchronized Table table(GameConnection c) {
		return seats.get(c);
	}

	/** The tables of all connections. */
	public synchronized List<Table> tables() {
		return new ArrayList<Table>(seats.values());
	}

	private static String[] slot(String id) {
		for (String[] s : SLOTS) {
			if (s[0].equals(id)) {
				return s;
			}
		}
		return null;
	}

	private static String themeUrl(String slotId) {
		return "themes/" + slotId + "/";
	}

	/** SlotListResponse / SlotInfo: Elements.~Count; Id, RankLevel, IconUrl, ThemeVersion, Active required. */
	private void slots(GameConnection c, Msg m) {
		int rank = c.account == null ? 1 : c.account.rank;
		m.put("Elements.~Count", SLOTS.length);
		for (int i = 0; i < SLOTS.length; i++) {
			slotInfo(m, "Elements" + i + ".", SLOTS[i][0], rank);
		}
	}

	/**
	 * One slot's SlotInfo under p, in the slot list and in a tournament's slot group. The striker slot names its
	 * icon (BonusStrikerIconList), which the slot's theme download fetches with its other images.
	 */
	void slotInfo(Msg m, String p, String slotId, int rank) {
		int level = Integer.parseInt(slot(slotId)[1]);
		m.put(p + "Id", slotId)
				.put(p + "RankLevel", level)
				.put(p + "IconUrl", server.http().url(HttpSide.IMAGE_PATH + HttpSide.WORD + "Slot__" + slotId
						+ (rank >= level ? "" : "__locked") + ".png"))
				.put(p + "ThemeUrl", themeUrl(slotId))
				.put(p + "ThemeVersion", 1)
				.put(p + "Active", true)
				.put(p + "Open", rank >= level)
				.put(p + "SlotType", STRIKER_SLOT.equals(slotId) ? 3 : 1)
				.put(p + "Mode", 0)
				.put(p + "MiniGameType", MiniGameDialogue.COLLECT_SLOT.equals(slotId) ? 1 : 0);
		if (STRIKER_SLOT.equals(slotId)) {
			m.put(p + "BonusStrikerActive", true).put(p + "BonusStrikerIconList", STRIKER_ICON);
		}
	}

	/** FindASeat (Category = slot id) -> TableInfo: Table.Name and Table.Id required (TableData). */
	private void findASeat(GameConnection c, Msg request) throws IOException {
		if (!request.has("Category") && request.has("TableId") && videoPokerSeat != null) {
			videoPokerSeat.handle(c, request);
			return;
		}
		String slotId = request.get("Category", "");
		String[] slot = slot(slotId);
		if (c.account == null || slot == null) {
			c.send(StandInGameServer.error(request, "General", c.account == null ? "There is no session: log in first."
					: "There is no slot " + slotId + "."));
			return;
		}
		if (c.account.rank < Integer.parseInt(slot[1])) {
			c.send(StandInGameServer.error(request, "General", "This slot opens at rank " + slot[1] + "."));
			return;
		}
		String id = "T" + c.account.number + "-" + slotId;
		Table table;
		synchronized (this) {
			table = seats.get(c);
			if (table == null || !table.id.equals(id)) { // seated again at the table it sits at, it keeps that table
				table = new Table(id, slotId, c.account.number * 1000003L + slotId.hashCode());
				table.symbols = draw(table.random);
				seats.put(c, table);
			}
		}
		Msg reply = Msg.replyTo(request, "TableInfo");
		String p = "Table.";
		reply.put(p + "Id", table.id)
				.put(p + "Name", "Slot " + slotId)
				.put(p + "SlotId", slotId)
				.put(p + "SlotType", STRIKER_SLOT.equals(slotId) ? 3 : 1)
				.put(p + "ThemeId", slotId)
				.put(p + "ThemeUrl", themeUrl(slotId))
				// the game (BaseSlotGame.onTableData) reads the coin limits as Min/MaxLines, the line limits as Min/MaxBet
				.put(p + "MinLines", MIN_COINS)
				.put(p + "MaxLines", MAX_COINS)
				.put(p + "MinBet", 1)
				.put(p + "MaxBet", LINES.length)
				.put(p + "Settings.MinBet", MIN_COINS)
				.put(p + "Settings.MaxBet", MAX_COINS)
				.put(p + "Settings.DefaultBet", MIN_COINS)
				.put(p + "Settings.BetStep", 1)
				.put(p + "SavedState.Coins", MIN_COINS)
				.put(p + "SavedState.Lines", LINES.length)
				.put(p + "ExperienceInfo.Experience", c.account.experience);
		// The side bar's boosts (TournamentPrize: Id, Amount, MinRank, Title, Active): one per boost button, with the
		// units the player owns.
		reply.put(p + "Boosts.~Count", BOOSTS.length);
		for (int i = 0; i < BOOSTS.length; i++) {
			reply.put(p + "Boosts" + i + ".Id", i + 1).put(p + "Boosts" + i + ".Amount", c.account.boosts[i])
					.put(p + "Boosts" + i + ".MinRank", 1).put(p + "Boosts" + i + ".Title", BOOSTS[i])
					.put(p + "Boosts" + i + ".Active", c.account.rank >= 1); // unlocked from MinRank on
		}
		// The boost (its id, the boost store's asset) the side bar's Buy Boosts opens the store on: the first unlocked
		// one; left out while all are locked.
		reply.put(p + "SelectedBoostIndex", c.account.rank >= 1 ? 1 : null);
		synchronized (c.account) {
			reply.put(p + "SavedState.Balance", c.account.balance);
		}
		putInts(reply, p + "Symbols", table.symbols);
		putBoardPositions(reply, p + "BoardPositions");
		tournamentFields(request, reply, p);
		// TableDataMessage: BonusStrikerActive, BonusStrikerIcons, BonusStriker and the meter's opening state BonusState
		// (CollectibleItems), GlowEnabled (the meter lights the symbols it collects: ReelColumn.playWinGlow)
		if (STRIKER_SLOT.equals(slotId)) {
			reply.put(p + "BonusStrikerActive", true).put(p + "BonusStrikerIcons.~Count", 1).put(p + "BonusStrikerIcons0", STRIKER_ICON)
					.put(p + "BonusStriker.Id", 1).put(p + "BonusState.Id", 1).put(p + "GlowEnabled", true);
			putStriker(reply, p + "BonusStriker.", table.strikerCount, new int[0], 0, 1);
			putStriker(reply, p + "BonusState.", table.strikerCount, new int[0], 0, 1);
		}
		reply.put("Actions.~Count", 0);
		c.send(reply);
	}

	/** A seat at a tournament's slot: Table.TournamentName (TableDataMessage), which puts the game in tournament mode. */
	private static void tournamentFields(Msg request, Msg reply, String p) {
		reply.put(p + "TournamentName", TournamentDialogue.tableTournamentName(request));
	}

	/**
	 * Spin (NumberOfCoins, NumberOfLines): takes coins x lines from the balance, draws the grid, pays each
	 * played line whose first 3+ symbols match. GameUpdate: UpdatePlayerBets (Balance after the bet), then
	 * EndGame (SpinResponse: TotalWin, Balance, Scatters/Symbols/MiniGamePrize/WinLines lists required).
	 */
	private void spin(GameConnection c, Msg request) throws IOException {
		Table table = table(c);
		if (c.account == null || table == null) {
			c.send(StandInGameServer.error(request, "General", "Take a seat at a slot first."));
			return;
		}
		int coins = request.getInt("NumberOfCoins", 0);
		int lines = request.getInt("NumberOfLines", 0);
		int boost = request.getInt("UsingBoost", 0);
		if (coins < MIN_COINS || coins > MAX_COINS || lines < 1 || lines > LINES.length) {
			c.send(StandInGameServer.error(request, "General", "Bet out of range: " + coins + " coins, " + lines + " lines."));
			return;
		}
		boolean free = table.freeSpins > 0;
		long bet = free ? 0 : (long) coins * lines;
		long afterBet;
		long balance;
		Msg reply = Msg.replyTo(request, "GameUpdate").put("TableId", table.id);
		synchronized (c.account) {
			if (bet > c.account.balance) { // the game's popup (GamePopup: ServerPopup keys), the app adds its OK button
				c.send(reply.put("Actions.~Count", 1).put("Actions0.~ActionType", "GamePopup").put("Actions0.Type", 0)
						.put("Actions0.Title", "Not enough coins").put("Actions0.Text", "A bet of " + bet
								+ " is more than your balance of " + c.account.balance + ".").put("Actions0.Buttons.~Count", 0));
				return;
			}
			if (boost > 0 && (boost > BOOSTS.length || c.account.boosts[boost - 1] < 1)) {
				c.send(StandInGameServer.error(request, "General", "You own no boost " + boost + "."));
				return;
			}
			c.account.balance -= bet;
			afterBet = c.account.balance;
			int[] grid = draw(table.random);
			long win = 0;
			List<int[]> wins = new ArrayList<int[]>();
			for (int line = 0; line < lines; line++) {
				int[] cells = new int[REELS];
				for (int reel = 0; reel < REELS; reel++) {
					cells[reel] = LINES[line][reel] * REELS + reel;
				}
				int run = 1;
				while (run < REELS && grid[cells[run]] == grid[cells[0]]) {
					run++;
				}
				if (run >= 3) {
					win += (long) coins * PAYS[run - 3];
					int[] won = new int[run + 1];
					won[0] = line + 1;
					System.arraycopy(cells, 0, won, 1, run);
					wins.add(won);
				}
			}
			if (boost > 0) { // the boost is used up by the spin and multiplies its line wins
				c.account.boosts[boost - 1]--;
				win *= BOOST_MULTIPLIERS[boost - 1];
				reply.put("Actions0.BetId", boost).put("Actions0.BetValue", c.account.boosts[boost - 1]);
			}
			table.lastBoost = boost;
			c.account.balance += win;
			table.lastMiniWin = MiniGameDialogue.play(table, grid, coins, reply, "Actions1.");
			c.account.balance += table.lastMiniWin;
			int[] struck = STRIKER_SLOT.equals(table.slotId) ? cellsShowing(grid, STRIKER_SYMBOL) : null;
			table.lastStrikerBonus = 0;
			if (struck != null) {
				table.strikerCount += struck.length;
				if (table.strikerCount >= STRIKER_REQUIRED) { // a full bar pays its prize and starts again
					table.strikerCount = 0;
					table.lastStrikerBonus = (long) STRIKER_PRIZE * coins;
					c.account.balance += table.lastStrikerBonus;
				}
				putStriker(reply, "Actions1.BonusStriker.", table.strikerCount, struck, table.lastStrikerBonus, coins);
			}
			c.account.experience += bet;
			while (c.account.experience >= c.account.rank * StartDialogue.RANK_EXPERIENCE) { // the rank's top reached: the next rank
				c.account.rank++;
			}
			balance = c.account.balance;
			table.symbols = grid;
			table.lastBet = bet;
			int awarded = !free && FREE_SPINS_SLOT.equals(table.slotId) && reelsShowing(grid, SCATTER_SYMBOL) >= 3 ? FREE_SPINS : 0;
			table.freeSpins += free ? -1 : awarded;
			table.freeSpinsWin = free ? table.freeSpinsWin + balance - afterBet : 0;
			table.lastWin = win;
			table.spins++;

			reply.put("Actions.~Count", awarded > 0 ? 4 : 3);
			reply.put("Actions0.~ActionType", "UpdatePlayerBets").put("Actions0.Balance", afterBet)
					.put("Actions0.FreeSpins", free ? table.freeSpins : 0);
			// the player's standing after the round (UpdatePlayerExperience)
			StartDialogue.standing(reply, "Actions2.", c.account).put("Actions2.~ActionType", "UpdatePlayerExperience");
			if (awarded > 0) { // the free spins won, after the round (UpdatePlayerGameData: FreeSpins, the player's standing)
				StartDialogue.standing(reply, "Actions3.", c.account).put("Actions3.~ActionType", "UpdatePlayerGameData")
						.put("Actions3.Balance", balance).put("Actions3.FreeSpins", table.freeSpins);
			}
			String p = "Actions1.";
			reply.put(p + "~ActionType", "EndGame").put(p + "TotalWin", win).put(p + "Balance", balance)
					.put(p + "Scatters.~Count", 0);
			putInts(reply, p + "Symbols", grid);
			reply.put(p + "WinLines.~Count", wins.size());
			for (int i = 0; i < wins.size(); i++) {
				int[] won = wins.get(i);
				String w = p + "WinLines" + i + ".";
				reply.put(w + "LineId", won[0]).put(w + "Type", 1).put(w + "Positions.~Count", won.length - 1);
				for (int j = 1; j < won.length; j++) {
					reply.put(w + "Positions" + (j - 1), won[j]);
				}
			}
		}
		System.out.println("[slot] " + c.account.accountId + " spin on " + table.id + ": bet " + bet + ", win "
				+ table.lastWin + (table.lastStrikerBonus > 0 ? ", striker bonus " + table.lastStrikerBonus : "") + ", balance " + balance);
		c.send(reply);
		// the balance after the result: the slot games other than the cascade one show it on the top bar from here, less
		// the striker's bonus, which the meter adds to it itself once its bar has filled (BonusStrikerView.finishBonus)
		c.send(Msg.of("AccountBalanceUpdate").put("Balance", balance - table.lastStrikerBonus).put("DiamondsBalance", c.account.diamonds));
	}

	/** BuddyJoin (BuddyId) -> the player is seated at the slot the buddy plays (SocialDialogue.slotOf), as FindASeat does. */
	private void buddyJoin(GameConnection c, Msg request) throws IOException {
		Accounts.Account buddy = server.social.byId(request.get("BuddyId", ""));
		String slotId = buddy == null ? null : server.social.slotOf(buddy);
		if (slotId == null) {
			c.send(StandInGameServer.error(request, "General", buddy == null ? "There is no such player."
					: buddy.name + " is not at a table now."));
			return;
		}
		findASeat(c, Msg.of("FindASeat").put("MUId", request.get("MUId")).put("Category", slotId));
	}

	/** LeaveTable: the seat is freed; LeaveTable acknowledges it. */
	private void leaveTable(GameConnection c, Msg request) throws IOException {
		synchronized (this) {
			seats.remove(c);
		}
		c.send(Msg.replyTo(request, "LeaveTable"));
	}

	/**
	 * For tests: sets the seated player's balance and pushes it (AccountBalanceUpdate) with the table's new limits
	 * (GameUpdate, UpdatePlayerGameData: Balance, MinCoins, MaxCoins, MaxLines, and the player's standing).
	 */
	public void pushGameData(Table table, long balance, int minCoins, int maxCoins, int maxLines) throws IOException {
		GameConnection c = null;
		synchronized (this) {
			for (Map.Entry<GameConnection, Table> e : seats.entrySet()) {
				c = e.getValue() == table ? e.getKey() : c;
			}
		}
		synchronized (c.account) {
			c.account.balance = balance;
		}
		c.send(StartDialogue.standing(Msg.of("GameUpdate"), "Actions0.", c.account).put("TableId", table.id).put("Actions.~Count", 1)
				.put("Actions0.~ActionType", "UpdatePlayerGameData").put("Actions0.Balance", balance)
				.put("Actions0.MinCoins", minCoins).put("Actions0.MaxCoins", maxCoins).put("Actions0.MaxLines", maxLines));
		c.send(Msg.of("AccountBalanceUpdate").put("Balance", balance).put("DiamondsBalance", c.account.diamonds));
	}

	/** The grid's cells that show the symbol. */
	static int[] cellsShowing(int[] grid, int symbol) {
		return java.util.stream.IntStream.range(0, grid.length).filter(i -> grid[i] == symbol).toArray();
	}

	/** A CollectibleItem of the Bonus Striker: IconFileName, AvailableAmount, RequiredAmount, Prize (required), SymbolIndexes, Bonus. */
	private static void putStriker(Msg m, String p, int count, int[] cells, long bonus, int coins) {
		StringBuilder indexes = new StringBuilder();
		for (int cell : cells) {
			indexes.append(indexes.length() > 0 ? "," : "").append(cell);
		}
		m.put(p + "IconFileName", STRIKER_ICON).put(p + "AvailableAmount", count).put(p + "RequiredAmount", STRIKER_REQUIRED)
				.put(p + "Prize", STRIKER_PRIZE * coins).put(p + "Bonus", bonus);
		if (cells.length > 0) {
			m.put(p + "SymbolIndexes", indexes.toString());
		}
	}

	/** On how many reels the grid shows the symbol. */
	static int reelsShowing(int[] grid, int symbol) {
		int reels = 0;
		for (int reel = 0; reel < REELS; reel++) {
			for (int row = 0; row < ROWS; row++) {
				if (grid[row * REELS + reel] == symbol) {
					reels++;
					break;
				}
			}
		}
		return reels;
	}

	private static int[] draw(Random random) {
		int[] grid = new int[REELS * ROWS];
		for (int i = 0; i < grid.length; i++) {
			grid[i] = random.nextInt(SYMBOLS);
		}
		return grid;
	}

	/**
	 * The pay lines' shapes the game draws over the reels for a win (BoardPositions): per line its cells as
	 * "row_reel" pairs, comma separated.
	 */
	private static void putBoardPositions(Msg m, String prefix) {
		m.put(prefix + ".~Count", LINES.length);
		for (int i = 0; i < LINES.length; i++) {
			StringBuilder cells = new StringBuilder();
			for (int reel = 0; reel < REELS; reel++) {
				cells.append(reel > 0 ? "," : "").append(LINES[i][reel]).append('_').append(reel);
			}
			m.put(prefix + i, cells.toString());
		}
	}

	private static void putInts(Msg m, String prefix, int[] values) {
		m.put(prefix + ".~Count", values.length);
		for (int i = 0; i < values.length; i++) {
			m.put(prefix + i, values[i]);
		}
	}

	/**
	 * A theme file under the CDN path. general.txt (SlotMachineConfigParser): a JSON array of sections,
	 * the boosts' images; index.txt (the same parser): an "Icons" section, one icon per symbol id with one frame;
	 * images (.png, .jpg) are single-colour PNGs (themeImage); sounds and other files are placeholder bytes.
	 */
	private void themeFile(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String type = "application/octet-stream";
		byte[] body;
		if (path.endsWith("/general.txt")) {
			type = "text/plain; charset=utf-8";
			body = generalInfo().getBytes(StandardCharsets.UTF_8);
		} else if (path.endsWith("/index.txt")) {
			type = "text/plain; charset=utf-8";
			body = themeIndex().getBytes(StandardCharsets.UTF_8);
		} else if (path.endsWith(".png") || path.endsWith(".jpg")) {
			type = "image/png";
			body = themeImage(path.substring(path.lastIndexOf('/') + 1));
		} else {
			body = ("placeholder " + path).getBytes(StandardCharsets.UTF_8);
		}
		HttpSide.reply(exchange, 200, type, body);
	}

	/** general.txt: a "Boosts" section, its Indicators one image per boost (the game's boost multiplier art). */
	private String generalInfo() {
		StringBuilder urls = new StringBuilder();
		for (int i = 0; i < BOOSTS.length; i++) {
			urls.append(i > 0 ? "," : "").append('"').append(server.http().url(CDN_PATH + "general/boost" + (i + 1) + ".png"))
					.append('"');
		}
		return "[{\"Id\":\"Boosts\",\"Items\":[{\"Indicators\":{\"Count\":\"" + BOOSTS.length + "\",\"Urls\":[" + urls
				+ "]}}]}]";
	}

	private static String themeIndex() {
		StringBuilder icons = new StringBuilder();
		for (int id = 0; id < SYMBOLS; id++) {
			icons.append(id > 0 ? "," : "").append("{\"Id\":").append(id).append(",\"Icon\":[{\"Name\":\"icon").append(id)
					.append("\",\"FrameRate\":1,\"Urls\":[\"icons/icon").append(id).append(".png\"],\"Sequence\":[0]}]}");
		}
		return "[{\"Id\":\"Icons\",\"Items\":[" + icons + "]}]";
	}

	/**
	 * The theme images the slot game lays out (GameActivity.gameImageNames, the symbols' icons, the boosts' art),
	 * each at the size of the XX_LARGE theme, the bucket a 1280x720 screen picks: its design is 1280x800
	 * (game_bg; the HUD spans the 1280 screen), the reels 5 x 162 px with 10 px gaps by 3 x 173 px rows at
	 * (215, 110) (ScreenSizeMetrics), the bottom bar's four items spread evenly across it, each a text area over
	 * its button (BottomBarItem), the payouts page's exit button at (1000, 436) of the page (PayoutsPage). Name:
	 * width, height, RGB, and a button's word; a button's disabled, normal and pressed states in grey, a colour and
	 * a lighter one. A boost's art carries its multiplier in its top right corner. The collect game's (MiniGameDialogue):
	 * its tutorial's panel, whose size sets its text's, its buttons, its end popup's header and coin; its digits
	 * (n0-n9 the end popup's prize, f0-f9 the score) each carry their digit.
	 */
	private static final Object[][] THEME_IMAGES = {
			{ "game_bg.jpg", 1280, 800, 0x192D46 }, { "blur_", 162, 519, 0x5A5A6E }, { "icon", 162, 173, 0 },
			{ "bottom_bar.png", 1280, 128, 0x9696AA }, { "top_bar.png", 1280, 64, 0x3C1E50 },
			{ "text_area.png", 200, 40, 0x0F0F23 }, { "free_spin_box.png", 200, 100, 0x141432 },
			{ "btn_lines_", 200, 80, 0x285AA0, "LINES" }, { "btn_coins_", 200, 80, 0x288278, "COINS" },
			{ "btn_betmax_", 200, 80, 0x965A1E, "BET MAX" }, { "btn_maxlines_", 200, 80, 0x823C6E, "MAX LINES" },
			{ "btn_spin_", 200, 80, 0x288C28, "SPIN" }, { "btn_free_spin_", 200, 80, 0xA02828, "FREE SPIN" },
			{ "btn_payouts_", 72, 56, 0xB48C14, "PAYOUTS" }, { "btn_settings_", 72, 56, 0x3C6EAA, "SETTINGS" },
			{ "game_btn_back_", 72, 56, 0xAA3232, "BACK" }, { "btn_buy_gold_", 56, 48, 0x1E963C, "BUY" },
			{ "exit_btn_", 160, 64, 0xAA3232, "CLOSE" }, { "lines_box_", 150, 173, 0xDCDCC8 },
			{ "payout.jpg", 1200, 560, 0x3C325A }, { "youwin", 400, 150, 0x641E64 }, { "boost", 200, 70, 0xC86414 },
			{ "minigame_bubble.png", 160, 140, 0x14143C }, { "mini_game_select_text.png", 120, 128, 0xE6C850 },
			{ "tutorial.png", 640, 320, 0x1E2846 }, { "start", 200, 64, 0x288C28, "START" },
			{ "back", 280, 64, 0x285AA0, "BACK TO GAME" }, { "header.png", 320, 64, 0x641E64, "YOU WON" },
			{ "coin.png", 64, 64, 0xE6BE28 } };

	/** The symbols' colours, one each, apart from each other and from the background between the reels. */
	private static final int[] SYMBOL_COLOURS = { 0xE6C832, 0xC83232, 0x32A032, 0x3264D2, 0xE68C28, 0x9646C8, 0x28BEBE,
			0xF0F0F0, 0xE664AA };

	/** A theme image by its file name: its size and colour from THEME_IMAGES, else a 64 px square. */
	static byte[] themeImage(String name) throws IOException {
		if (name.matches("[nf][0-9]\\.png")) {
			int size = name.charAt(0) == 'n' ? 64 : 32;
			return HttpSide.labelledPng(0x281E0A, size * 3 / 4, size, name.substring(1, 2));
		}
		for (Object[] image : THEME_IMAGES) {
			if (name.startsWith((String) image[0])) {
				int rgb = (Integer) image[3];
				if (name.startsWith("icon")) {
					rgb = SYMBOL_COLOURS[Integer.parseInt(name.substring(4, name.indexOf('.'))) % SYMBOL_COLOURS.length];
				} else if (name.contains("disabled")) {
					rgb = 0x505050;
				} else if (name.contains("pressed") || name.contains("selected")) {
					rgb = lighter(rgb);
				} else if (name.startsWith("blur_") || name.startsWith("boost") || name.startsWith("youwin")) {
					rgb = rgb + (name.charAt(name.length() - 5) - '0') * 0x0C0C0C;
				}
				if (name.startsWith("boost")) { // see-through but for its top right corner, which BaseSlotGame.onLayout puts
					// above Spin's label, right of the reels
					return HttpSide.labelledTopPng(rgb, (Integer) image[1], (Integer) image[2], (Integer) image[1] * 7 / 20,
							(Integer) image[2] * 2 / 5, BOOSTS[name.charAt(name.length() - 5) - '1']);
				}
				String word = image.length > 4 ? (String) image[4] : null;
				return word == null ? HttpSide.png(rgb, (Integer) image[1], (Integer) image[2])
						: HttpSide.labelledPng(rgb, (Integer) image[1], (Integer) image[2], word);
			}
		}
		return HttpSide.png(HttpSide.colourOf(name), 64);
	}

	/** The pressed state's colour: each channel half way to white. */
	private static int lighter(int rgb) {
		return 0xFFFFFF - ((0xFFFFFF - rgb) >> 1 & 0x7F7F7F);
	}
}
