/*
 * Toggles a card between values 100 and 101 with a sound each time, and at 102 marks the card
 * pending and ends the game on its table; other values do nothing.
 */
package alnovio;

import com.telletia.videopoker.activities.GameActivity;

//receive clicks as intention to keep the card
class VideoCardClickListener implements FragmentEventListener {
	final VideoCard card;

	VideoCardClickListener(VideoCard card) {
		this.card = card;
	}

	@Override
	public void onEvent(Event event) {
		// The click stops here and does not reach parent views.
		event.propagating = false;
		int state = card.getCardValue();
		VideoPokerTableScreen table = card.table;

		switch (state) {
		case 100:
			table.dispatchCommand(GameActivity.soundEffect5, false);
			card.setCardSize(101);
			break;
		case 101:
			table.dispatchCommand(GameActivity.soundEffect5, false);
			card.setCardSize(100);
			break;
		case 102:
			card.pendingAction = true;
			table.endGame();
			break;
		}
	}
}
