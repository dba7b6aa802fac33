/*
 * Reads a player's cards and optional description; with prefix "Hand." the count is at
 * "Hand.Cards.~Count" and card 0 under "Hand.Cards0.".
 */
package alnovio;

public class PlayerCardsData extends Message2 {
	public CardData[] cards;
	public String description;

	public PlayerCardsData(ProtocolMessage parent, String prefix) {
		String cardsPrefix = prefix + "Cards";
		int count = parent.getInt(cardsPrefix + "." + "~Count", true);
		cards = new CardData[count];
		for (int i = 0; i < count; i++)
			cards[i] = new CardData(parent, cardsPrefix + i + ".");

		description = parent.getString(prefix + "SDescription", false);
	}

	@Override
	protected BillingEventType defaultType() {
		return MessageType.UPDATE_PLAYER_CARDS;
	}
}
