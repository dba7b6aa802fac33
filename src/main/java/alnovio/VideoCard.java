/*
 * Video poker card that builds its parts from fixed image resources and adds a held marker.
 * updateState sets the card state and, when it changed, either flips with animation and defers the
 * next card value to the flip's end, or applies that value at once. Card values 100 and 101 toggle
 * on click, 102 ends the game, and the marker shows only at 101. Clicks and flip ends reach the
 * card through VideoCardClickListener and VideoCardFinishListener.
 */
package alnovio;

public class VideoCard extends AbstractCard {
	public boolean pendingAction;
	public VideoPokerTableScreen table;
	/**
	 * Card value applied by VideoCardFinishListener once an animated flip finishes.
	 */
	int returnState;
	/**
	 * Starts at 0, so a first update with card state 0 counts as unchanged.
	 */
	private int lastState;
	private BitmapActor heldTitle;

	@Override
	protected UiComponent createBackground() {
		return this.createCover();
	}

	@Override
	protected UiComponent createCardFace() {
		return this.createHoldRight();
	}

	public VideoCard(VideoPokerTableScreen mapView) {
		super(mapView, false);
		setName("VideoCard");

		this.table = mapView;
		heldTitle = new BitmapActor(table.getStageView());
		heldTitle.setName("heldCard");
		heldTitle.setResource(90, true);
		heldTitle.setVisible(false);
		addEventListener(ViewEventType.CLICK, new VideoCardClickListener(this));
		addEventListener(ViewEventType.FINISHED, new VideoCardFinishListener(this));

		enabled = true;
		// Allows updateFlip to turn back to the background when the state becomes -1.
		autoFlip = true;
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();

		addChild(heldTitle);
	}

	@Override
	protected void layout(ScreenResolution resolution) {
		super.layout(resolution);

		heldTitle.setAlignment(0, 0, HAlign.CENTER, VAlign.BOTTOM);
	}

	@Override
	protected BitmapActor releaseCache() {
		return null;
	}

	@Override
	public void setCardSize(int newState) {
		super.setCardSize(newState);

		heldTitle.setVisible(newState == 101);
		// Only values 100 to 102 leave the card clickable; 0, set during an animated flip,
		// disables it.
		this.enabled = newState == 100 || newState == 101 || newState == 102;
	}

	@Override
	protected SpriteAnimation createRedNumber() {
		// 13 frames, one for each rank 0 to 12 from state % 13.
		return new SpriteAnimation(table.getStageView(), 77, true, 13, false, false);
	}

	@Override
	protected SpriteAnimation createBlackNumber() {
		return new SpriteAnimation(table.getStageView(), 76, true, 13, false, false);
	}

	@Override
	protected SpriteAnimation createShape() {
		// 4 frames, one for each suit 0 to 3 from state / 13.
		return new SpriteAnimation(table.getStageView(), 78, true, 4, false, false);
	}

	/**
	 * Sets the card state and the card size that follows it
	 * @param cardState - current state
	 * @return true if cardState differs from the last state
	 */
	public boolean updateState(int cardState, int nextCardState, boolean shouldAnimate) {
		boolean hasAnimation = false;

		super.setState(cardState);

		// Unchanged state: only a next value of 102 is applied; any other value leaves the card as
		// it is.
		if (this.lastState == cardState) {
			if (nextCardState == 102)
				this.setCardSize(102);
		} else {
			// Animated: value 0 until FINISHED, then returnState; unanimated, a back with next
			// value 1 gets 0, and otherwise the next value applies at once.
			if (shouldAnimate) {
				this.setCardSize(0);
				this.returnState = nextCardState;
				this.updateFlip();
			} else if (cardState == -1 && nextCardState == 1)
				this.setCardSize(0);
			else {
				this.setCardSize(nextCardState);
			}
			this.lastState = cardState;
			hasAnimation = true;
		}

		return hasAnimation;
	}

	protected BitmapActor createCover() {
		BitmapActor title = new BitmapActor(table.getStageView());
		title.setResource(74, true);
		return title;
	}

	protected BitmapActor createHoldRight() {
		BitmapActor title = new BitmapActor(table.getStageView());
		title.setResource(75, true);
		return title;
	}

	@Override
	protected long getDuration() {
		// A 500 ms flip, the same value getDuration2 gives without an instance.
		return 500;
	}

	public static long getDuration2() {
		return 500;
	}
}
