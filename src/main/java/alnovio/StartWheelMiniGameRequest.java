/*
 * Blocking request that takes both its name and its response type from the start-wheel-mini-game
 * server command.
 */
package alnovio;

public class StartWheelMiniGameRequest extends BaseProtocolRequest{

	@Override
	public BillingEventType getResponseType() {
		return ServerCommand.START_WOF_MINI_GAME;
	}
	@Override
	public boolean isBlocking() {
		return true;
	}

	@Override
	public String getRequestTypeName() {
		return ServerCommand.START_WOF_MINI_GAME.getName();
	}

}
