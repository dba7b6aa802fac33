/*
 * Reads a player's id, balance and bet settings from keys formed by appending each name directly
 * to the prefix.
 */
package alnovio;

public class PlayerBalanceData extends Message2 {

	public String playerId;
	public long balance;
	public int totalBet;
	public int linesAmount;
	public int coinsAmount;
	public int freeSpins;

	public PlayerBalanceData(ProtocolMessage message, String prefix) {
		playerId = message.getString(prefix + "PlayerId", true);
		balance = message.getLong(prefix + "Balance", true);
		totalBet = message.getInt(prefix + "TotalBet", false);
		linesAmount = message.getInt(prefix + "LinesAmount", false);
		coinsAmount = message.getInt(prefix + "CoinsAmount", false);
		freeSpins = message.getInt(prefix + "FreeSpins", false);
	}

	/**
	 * Leaves every field at its Java default: a null id and zeros.
	 */
	public PlayerBalanceData() {}

	@Override
	protected BillingEventType defaultType() {
		return null;
	}
}
