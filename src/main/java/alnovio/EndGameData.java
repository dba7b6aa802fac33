/*
 * Adds the player's Balance, read as a long, to the end-of-round fields, tagged END_GAME.
 */
package alnovio;

public class EndGameData extends EndRoundData {
	public long balance;

	public EndGameData(ProtocolMessage parent, String prefix) {
		super(parent, prefix);
		balance = parent.getLong(prefix + "Balance", true);
	}

	@Override
	protected BillingEventType defaultType() {
		return MessageType.END_GAME;
	}
}
