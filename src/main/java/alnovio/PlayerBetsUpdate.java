package alnovio;

/**
 * The UpdatePlayerBets game action that follows a spin: the balance after the bet, the free spins
 * left and, when a prize counter changed, the prize id (BetId) with its new count (BetValue). A
 * BetId of -1 means no prize changed.
 */
public class PlayerBetsUpdate extends Message2 {
	public long balance;
	public int freeSpins;
	public int betId;
	public int betValue;

	public PlayerBetsUpdate(ProtocolMessage message, String prefix) {
		balance = message.getLong(prefix + "Balance", true);
		freeSpins = message.getInt(prefix + "FreeSpins", false, 0);
		betId = message.getInt(prefix + "BetId", false, -1);
		betValue = message.getInt(prefix + "BetValue", false, 0);
	}

	@Override
	protected BillingEventType defaultType() {
		return ServerCommand.UPDATE_PLAYER_BETS;
	}
}
