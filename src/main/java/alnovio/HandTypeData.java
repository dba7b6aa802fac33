/*
 * Reads a hand type, falling back to 0, and an in-game flag from prefixed keys, tagged HAND_TYPE.
 */
package alnovio;

public class HandTypeData extends Message2 {
	public int handType;
	public boolean inGame;

	public HandTypeData(ProtocolMessage parent, String prefix) {
		handType = parent.getInt(prefix + "HandType", false, 0);
		inGame = parent.getBoolean(prefix + "InGame", false);
	}

	@Override
	protected BillingEventType defaultType() {
		return MessageType.HAND_TYPE;
	}

}
