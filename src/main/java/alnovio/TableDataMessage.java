/*
 * Reads one table out of a flat ProtocolMessage in which every value sits under a dotted key built
 * from the given prefix. The super call runs first, because TableData's id and name are the
 * fallbacks for tableId and tableName. The holder classes read nested blocks under their own
 * sub-prefix. The static helpers read lists from a "<list>.~Count" key followed by numbered
 * entries.
 */
package alnovio;

import java.util.ArrayList;

/**
 * A slot table (the slot TableInfo reply, read under "Table."): the slot and its theme, the bet
 * limits, the player's saved game on it, tournament prizes, boosts and the bonus striker. Built by
 * the slot data factory (ButtonFactory) and read by BaseSlotGame and the slot loader screens.
 * Optional keys fall back to empty values; Name and Id are required by TableData.
 */
public class TableDataMessage extends TableData {

	/** The player's game as the server kept it. */
	public static class SavedState {
		public int coins;
		public int lines;
		public int freeSpins;
		public long balance;

		/**
		 * Each value falls back to 0, so a reply without a saved game still gives an object, one
		 * holding zeros.
		 */
		SavedState(ProtocolMessage raw, String prefix) {
			this.coins = raw.getInt(prefix + "Coins", false, 0);
			this.lines = raw.getInt(prefix + "Lines", false, 0);
			this.freeSpins = raw.getInt(prefix + "FreeSpins", false, 0);
			this.balance = raw.getLong(prefix + "Balance", false, 0L);
		}
	}

	/** Bet limits applied to the configuration before the game opens. */
	public static class TableSettings {
		public int minBet;
		public int maxBet;
		public int defaultBet;
		public int betStep;

		/**
		 * Defaults chain through minBet: with only MinBet 50 present, maxBet and defaultBet are 50
		 * and betStep is 1. These limits come from the Settings. block and are separate from the
		 * table's own MinBet and MaxBet.
		 */
		TableSettings(ProtocolMessage raw, String prefix) {
			this.minBet = raw.getInt(prefix + "MinBet", false, 1);
			this.maxBet = raw.getInt(prefix + "MaxBet", false, this.minBet);
			this.defaultBet = raw.getInt(prefix + "DefaultBet", false, this.minBet);
			this.betStep = raw.getInt(prefix + "BetStep", false, 1);
		}
	}

	/** Where the player sits. */
	public static class TableInfo {
		public String tableId;
		public String roomId;
		public String seatId;
		public String gameId;

		/**
		 * The outer constructor passes its own tableId as defaultTableId, so the lookup runs
		 * Info.TableId, then TableId, then TableData's id.
		 */
		TableInfo(ProtocolMessage raw, String prefix, String defaultTableId) {
			this.tableId = raw.getString(prefix + "TableId", false, defaultTableId);
			this.roomId = raw.getString(prefix + "RoomId", false, null);
			this.seatId = raw.getString(prefix + "SeatId", false, null);
			this.gameId = raw.getString(prefix + "GameId", false, null);
		}
	}

	public static class ExperienceInfo {
		public long experience;

		ExperienceInfo(ProtocolMessage raw, String prefix) {
			this.experience = raw.getLong(prefix + "Experience", false, 0L);
		}
	}

	/** The last spin's bet. */
	public static class SpinInfo {
		public int bet;

		SpinInfo(ProtocolMessage raw, String prefix) {
			this.bet = raw.getInt(prefix + "Bet", false, 0);
		}
	}

	public String tableId;
	public String tableName;
	public int tableIndex;
	public String slotId;
	public int slotType;
	public String themeId;
	public String themeUrl;
	public String assetUrlPrefix;
	public String tournamentName;
	public boolean previewMode;
	public boolean glowEnabled;
	public int minLines;
	public int maxLines;
	public int minBet;
	public int maxBet;
	public int[] symbols;
	public int[] defaultSymbols;
	public SavedState savedState;
	public TableSettings tableSettings;
	public TableInfo tableInfo;
	public ExperienceInfo experienceInfo;
	public SpinInfo spin;
	public BannerData banner;
	public BoardPositions boardPositions;
	public ArrayList<TournamentPrize> prizes;
	public ArrayList<TournamentPrize> boosts;
	public ArrayList<CollectibleItem> boostItems;
	public boolean hasBonusStriker;
	public boolean bonusStrikerActive;
	public String[] bonusStrikerIcons;
	public CollectibleItem bonusStrikerData;
	public CollectibleItem bonusState;
	/** Table status code; with 1 the top bar's payouts button saves credits and bet and opens the menu's payouts screen. */
	public int status;
	private int selectedBoostIndex;

	public TableDataMessage(ProtocolMessage raw, String prefix) {
		super(raw, prefix);
		// this.id and this.name are set only by the super call, so these fallbacks must stay after
		// it.
		this.tableId = raw.getString(prefix + "TableId", false, this.id);
		this.tableName = raw.getString(prefix + "TableName", false, this.name);
		// -1 when absent, a value that no list index takes.
		this.tableIndex = raw.getInt(prefix + "TableIndex", false, -1);
		this.slotId = raw.getString(prefix + "SlotId", false, null);
		this.slotType = raw.getInt(prefix + "SlotType", false, 0);
		// slotId is read first because it is the fallback here. A reply without ThemeId or SlotId
		// leaves both null.
		this.themeId = raw.getString(prefix + "ThemeId", false, this.slotId);
		this.themeUrl = raw.getString(prefix + "ThemeUrl", false, null);
		// Unlike the other URL fields, this falls back to an empty string rather than null.
		this.assetUrlPrefix = raw.getString(prefix + "AssetUrlPrefix", false, "");
		this.tournamentName = raw.getString(prefix + "TournamentName", false, null);
		this.previewMode = raw.getBoolean(prefix + "PreviewMode", false, false);
		this.glowEnabled = raw.getBoolean(prefix + "GlowEnabled", false, false);
		this.minLines = raw.getInt(prefix + "MinLines", false, 1);
		// maxLines and maxBet default to the matching minimum, so a reply giving only MinLines 20
		// yields both minLines and maxLines of 20.
		this.maxLines = raw.getInt(prefix + "MaxLines", false, this.minLines);
		this.minBet = raw.getInt(prefix + "MinBet", false, 1);
		this.maxBet = raw.getInt(prefix + "MaxBet", false, this.minBet);
		// Null, not an empty array, when the list is absent or its count is 0.
		this.symbols = readInts(raw, prefix + "Symbols");
		this.defaultSymbols = readInts(raw, prefix + "DefaultSymbols");
		// These five holders are always built, with defaults for absent keys, so none of these
		// fields is null after construction.
		this.savedState = new SavedState(raw, prefix + "SavedState.");
		this.tableSettings = new TableSettings(raw, prefix + "Settings.");
		this.tableInfo = new TableInfo(raw, prefix + "Info.", this.tableId);
		this.experienceInfo = new ExperienceInfo(raw, prefix + "ExperienceInfo.");
		this.spin = new SpinInfo(raw, prefix + "Spin.");
		// banner stays null unless the reply carries Banner.Id. The same presence test guards
		// boardPositions, bonusStrikerData and bonusState.
		if (raw.containsKey(prefix + "Banner.Id")) {
			this.banner = new BannerData(raw, prefix + "Banner.");
		}
		if (raw.containsKey(prefix + "BoardPositions.~Count")) {
			this.boardPositions = new BoardPositions(raw, prefix + "BoardPositions");
		}
		// Both fields end up referencing one list object, or both are null, so a change made
		// through either shows in the other.
		this.boosts = readPrizes(raw, prefix + "Boosts");
		this.prizes = this.boosts; // the game's boost buttons and multiplier read the boosts under this name
		this.boostItems = readItems(raw, prefix + "BoostItems");
		this.selectedBoostIndex = raw.getInt(prefix + "SelectedBoostIndex", false, -1);
		this.bonusStrikerActive = raw.getBoolean(prefix + "BonusStrikerActive", false, false);
		// bonusStrikerData is non-null exactly when hasBonusStriker is true. bonusStrikerActive is
		// read on its own and can be true without it.
		this.hasBonusStriker = raw.containsKey(prefix + "BonusStriker.Id");
		if (this.hasBonusStriker) {
			this.bonusStrikerData = new CollectibleItem(raw, prefix + "BonusStriker.");
		}
		if (raw.containsKey(prefix + "BonusState.Id")) {
			this.bonusState = new CollectibleItem(raw, prefix + "BonusState.");
		}
		// Always an array, empty when the count is absent. With a count of 2, the entries are read
		// from BonusStrikerIcons0 and BonusStrikerIcons1 under the prefix, with no dot before the
		// index.
		int iconCount = raw.getInt(prefix + "BonusStrikerIcons.~Count", false, 0);
		this.bonusStrikerIcons = new String[iconCount];
		for (int i = 0; i < iconCount; i++) {
			this.bonusStrikerIcons[i] = raw.getString(prefix + "BonusStrikerIcons" + i, true);
		}
		this.status = raw.getInt(prefix + "Status", false, 0);
	}

	public int getSelectedBoostIndex() {
		return this.selectedBoostIndex;
	}

	/**
	 * Entries follow the count with no dot before the index: Table.Symbols.~Count of 3 reads the
	 * required keys Table.Symbols0, Table.Symbols1 and Table.Symbols2.
	 */
	private static int[] readInts(ProtocolMessage raw, String listPrefix) {
		int count = raw.getInt(listPrefix + ".~Count", false, 0);
		if (count == 0) {
			return null;
		}
		int[] values = new int[count];
		for (int i = 0; i < count; i++) {
			values[i] = raw.getInt(listPrefix + i, true);
		}
		return values;
	}

	/**
	 * Null when the list is absent, so callers can tell "no prizes" from an empty list.
	 */
	private static ArrayList<TournamentPrize> readPrizes(ProtocolMessage raw, String listPrefix) {
		if (!raw.containsKey(listPrefix + ".~Count")) {
			return null;
		}
		// Presence was just checked, so this required read finds the key. A count of 0 gives an
		// empty list, not null.
		int count = raw.getInt(listPrefix + ".~Count", true);
		ArrayList<TournamentPrize> list = new ArrayList<TournamentPrize>(count);
		for (int i = 0; i < count; i++) {
			list.add(new TournamentPrize(raw, listPrefix + i));
		}
		return list;
	}

	/**
	 * Same null-versus-empty rule as readPrizes, but each item reads under a trailing dot, e.g.
	 * "Table.BoostItems0." for the first.
	 */
	private static ArrayList<CollectibleItem> readItems(ProtocolMessage raw, String listPrefix) {
		if (!raw.containsKey(listPrefix + ".~Count")) {
			return null;
		}
		int count = raw.getInt(listPrefix + ".~Count", true);
		ArrayList<CollectibleItem> list = new ArrayList<CollectibleItem>(count);
		for (int i = 0; i < count; i++) {
			list.add(new CollectibleItem(raw, listPrefix + i + "."));
		}
		return list;
	}
}
