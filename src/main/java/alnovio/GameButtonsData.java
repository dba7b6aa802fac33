package alnovio;

/**
 * Data containing which buttons are enabled, and the maximum credits amount.
 */

public class GameButtonsData extends Message2 {
	public int maxCreditsAmount;
	public int gameButtons;	/* flags encoding which buttons are enabled */

	public GameButtonsData(ProtocolMessage parent, String suffix) {
		// Keys are suffix plus field name, so suffix "X." reads "X.GameButtons".
		gameButtons = parent.getInt(suffix + "GameButtons", true);
		maxCreditsAmount = parent.getInt(suffix + "MaxCreditsAmount", true);
	}

	public boolean hasButton(int value) {
		// True if any bit of value is set. For example, gameButtons 5 with value 4 gives true.
		return (gameButtons & value) != 0;
	}

	@Override
	protected BillingEventType defaultType() {
		return MessageType.BET_OPTIONS;
	}
}
