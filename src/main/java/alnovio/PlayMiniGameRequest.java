/*
 * Request that takes both its name and its response type from the play-mini-game server command.
 */
package alnovio;

public class PlayMiniGameRequest extends BaseProtocolRequest{

	@Override
	public BillingEventType getResponseType() {
		return ServerCommand.PLAY_MINI_GAME;
	}

	@Override
	public String getRequestTypeName() {
		return ServerCommand.PLAY_MINI_GAME.getName();
	}

}
