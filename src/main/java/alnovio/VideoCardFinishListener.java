/*
 * When a flip finishes, applies the card value that updateState saved in returnState.
 */
package alnovio;

class VideoCardFinishListener implements FragmentEventListener {
	final VideoCard card;

	VideoCardFinishListener(VideoCard card) {
		this.card = card;
	}

	@Override
	public void onEvent(Event e) {
		card.setCardSize(card.returnState);
	}
}
