/*
 * Request carrying the leave-mini-game server command name, with no response type.
 */
package alnovio;

public class LeaveMiniGameRequest extends BaseProtocolRequest {

	@Override
	public BillingEventType getResponseType() {
		return null;
	}

	@Override
	public String getRequestTypeName() {
		return ServerCommand.LEAVE_MINI_GAME.getName();
	}

}
