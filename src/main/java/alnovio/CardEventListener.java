/*
 * Passes each event it gets to the card's handleEvent, so a flip's FINISHED reaches the card.
 */
package alnovio;

class CardEventListener implements FragmentEventListener {
	final AbstractCard card;

	CardEventListener(AbstractCard card) {
		this.card = card;
	}

	@Override
	public void onEvent(Event e) {
		card.handleEvent(e);
	}
}
