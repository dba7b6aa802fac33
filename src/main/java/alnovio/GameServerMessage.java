/*
 * A RawServerMessage that keeps the same type-and-payload pair but reports SM_GAME_SERVER_MESSAGE
 * instead of SM_RAW_SERVER_MESSAGE from defaultType.
 */
package alnovio;

public class GameServerMessage extends RawServerMessage {

	public GameServerMessage(BillingEventType type, Message2 message) {
		super(type, message);
	}

	@Override
	protected BillingEventType defaultType() {
		return ServiceMessage.SM_GAME_SERVER_MESSAGE;
	}
	
}
