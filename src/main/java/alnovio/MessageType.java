/*
 * Message types for this game, each carrying the wire name that getName returns.
 */
package alnovio;

public enum MessageType implements BillingEventType {
	BET_OPTIONS("BetOptions"),
	END_GAME("EndGame"),
	END_ROUND("EndRound"),
	UPDATE_PLAYER_BET("UpdatePlayerBets"),
	UPDATE_PLAYER_CARDS("UpdatePlayerCards"),
	HAND_TYPE("HandType"),
	HAND_DATA("HandData"),
	GAME_POPUP("GamePopup"),
	DOUBLE_CARDS("DoubleCards"),
	LAST_ACTION("LastAction"),
	GAME_UPDATE("VP_GameUpdate"),
	TABLE_DATA("VP_TableInfo"),
	PLAYER_DATA("PlayerData"),
	LIST_COIN_VALUES("VP_CoinValues");

	private String label;

	MessageType(String value) {
		this.label = value;
	}

	@Override
	public String getName() {
		return label;
	}

	@Override
	public int getCode() {
		// Every constant reports the same code, 20; only the name tells them apart.
		return 20;
	}
}
