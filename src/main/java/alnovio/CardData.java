/*
 * Reads one card's id and card state from the keys prefix + "Id" and prefix + "CardState".
 */
package alnovio;

public class CardData extends Message2 {
	public int cardId;
	public int cardState;

	public CardData(ProtocolMessage parent, String prefix) {
		cardId = parent.getInt(prefix + "Id", true);
		cardState = parent.getInt(prefix + "CardState", true);
	}

	@Override
	protected BillingEventType defaultType() {
		return null;
	}

}
