/*
 * Reads one player: id, balance as a long, hand, credit amount, credit value and total win.
 */
package alnovio;

public class PlayerData extends Message2 {
	public String playerId;
	public long balance;
	public PlayerCardsData hand;
	public int creditAmount,
	creditValue,
	totalWin;

	public PlayerData(ProtocolMessage parent, String prefix) {
		playerId = parent.getString(prefix + "PlayerId", true);
		balance = parent.getLong(prefix + "Balance", true);
		// The hand sits one level deeper, so with prefix "P." its cards are read under
		// "P.Hand.Cards".
		hand = new PlayerCardsData(parent, prefix + "Hand.");
		creditAmount = parent.getInt(prefix + "CreditAmount", true);
		creditValue = parent.getInt(prefix + "CreditValue", true);
		totalWin = parent.getInt(prefix + "TotalWin", true);
	}

	@Override
	protected BillingEventType defaultType() {
		return MessageType.PLAYER_DATA;
	}

}
