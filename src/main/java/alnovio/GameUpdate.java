/*
 * Carries a game-update server message with an optional table id read under idx, and reports the
 * GAME_UPDATE type.
 */
package alnovio;

public class GameUpdate extends Message2 {
	public String tableId;

	public GameUpdate(ProtocolMessage msg, String idx) {
		tableId = msg.getString(idx + "TableId", false);
	}
	
	@Override
	protected BillingEventType defaultType() {
		return ServerMessageType.GAME_UPDATE;
	}

}
