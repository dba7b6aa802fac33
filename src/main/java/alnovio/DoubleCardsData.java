/*
 * Holds a double-up round: three player cards, the selected card and the dealer card, read either
 * from prefixed message keys or from an already parsed table message.
 */
package alnovio;

public class DoubleCardsData extends Message2 {
	public DoubleCardsState state = DoubleCardsState.INIT;
	public int[] playerCards;
	public int selectedCard;
	public int dealerCard;

	public DoubleCardsData(ProtocolMessage parent, String prefix) {

		String cardsPrefix = prefix + "PlayerCards";
		playerCards = new int[3];
		for (int i = 0; i < 3; i++)
			playerCards[i] = parent.getInt(cardsPrefix + i, true);

		selectedCard = parent.getInt(prefix + "SelectedCard", true);
		dealerCard = parent.getInt(prefix + "DealerCard", true);
	}

	public DoubleCardsData(TableDataMessage2 parent) {
		// Hand order is fixed: card 0 is the dealer's, card 1 the selected one and cards 2 to 4
		// the player's, so the hand needs at least five cards.
		dealerCard = parent.player.hand.cards[0].cardId;
		selectedCard = parent.player.hand.cards[1].cardId;
		playerCards = new int[3];
		for (int i = 0; i < 3; i++)
			playerCards[i] = parent.player.hand.cards[i + 2].cardId;
	}

	@Override
	protected BillingEventType defaultType() {
		return MessageType.DOUBLE_CARDS;
	}
}
