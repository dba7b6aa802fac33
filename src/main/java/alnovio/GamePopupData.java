/*
 * ServerPopup read from the same keys, tagged with the GAME_POPUP message type.
 */
package alnovio;

public class GamePopupData extends ServerPopup {

	public GamePopupData(ProtocolMessage parent, String prefix) {
		super(parent, prefix);
	}

	@Override
	public BillingEventType defaultType() {
		return MessageType.GAME_POPUP;
	}
}
