/*
 * Spin request that sends coin and line counts as strings, plus an optional UsingBoost value from
 * the second constructor. It never reports blocking. Its flag only decides whether a game-update
 * message is set as the response type.
 */
package alnovio;

public class SpinRequest extends BaseProtocolRequest {

	private boolean	updateEnabled;

	public SpinRequest(int coins, int lines, boolean enabled) {
		super();
		updateEnabled = enabled;
		putParam("NumberOfCoins", Long.toString(coins));
		putParam("NumberOfLines", Long.toString(lines));
	}

	public SpinRequest(int coins, int lines, int usingBoost, boolean enabled) {
		this(coins, lines, enabled);
		putParam("UsingBoost", Integer.toString(usingBoost));
	}
	
	@Override
	public boolean isBlocking() {
		return false;
	}

	@Override
	public BillingEventType getResponseType() {
		return updateEnabled ? ServerMessageType.GAME_UPDATE : null;
	}

	@Override
	public String getRequestTypeName() {
		return "Spin";
	}

}
