/*
 * Reads the round's total win and its game result, which falls back to 0, tagged END_ROUND.
 */
package alnovio;

public class EndRoundData extends Message2 {
	public int totalWin;

	public int gameResult;

	public EndRoundData(ProtocolMessage parent, String prefix) {
		totalWin = parent.getInt(prefix + "TotalWin", true);
		gameResult = parent.getInt(prefix + "GameResult", false, 0);
	}

	@Override
	protected BillingEventType defaultType() {
		return MessageType.END_ROUND;
	}
}
