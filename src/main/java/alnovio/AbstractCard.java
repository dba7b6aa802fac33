/*
 * Base card view that builds a back image (the background) and a face group holding the face art,
 * red and black rank sprites and a suit shape, plus an optional title label, and turns between
 * back and face with CardFlipAnimation. Subclasses supply every part through the abstract factory
 * methods, which onInit calls once. setState chooses what is shown from one int: Integer.MIN_VALUE
 * hides the card, -1 shows the back, and any other value is split into suit and rank. setCardSize
 * stores a separate card value and sets the alpha. The flip's FINISHED event comes back through
 * CardEventListener and is dispatched again from the card itself.
 */
package alnovio;

public abstract class AbstractCard extends UiGroup {

	protected float cardWidth;
	protected float cardHeight;

	private SpriteAnimation redNumber;
	private SpriteAnimation blackNumber;

	private SpriteAnimation cardShape;
	private BitmapActor titleLabel;
	private boolean ready;
	private UiComponent background;
	private UiComponent cardFace;
	private PlainGroup cardGroup;
	private CardFlipAnimation flipAnimation;
	protected int cardValue;
	public boolean autoFlip = false;
	protected boolean titled;
	/**
	 * Set in the constructor through getDuration, which runs before any subclass field is
	 * assigned, so an override must not depend on subclass state.
	 */
	protected final long duration;
	private int state;
	private GameController game;

	public AbstractCard(GameController parentGame, boolean isTitle) {
		super(parentGame.getStageView());
		this.game = parentGame;
		this.setName("Card");
		this.titled = isTitle;
		this.duration = getDuration();
		// Starting at Integer.MIN_VALUE makes the updateFlip call below take neither branch, which
		// matters because flipAnimation is only created later in onInit.
		this.state = Integer.MIN_VALUE;
		setVisible(true);
		updateFlip();
	}

	@Override
	strictfp protected void onInit() {
		background = createBackground();
		background.setName("Background");
		cardFace = createCardFace();
		cardFace.setName("Card Face");
		// The group takes the face's scaled size, so the pivot that CardFlipAnimation puts at half
		// that size is the middle of the face.
		cardGroup = new PlainGroup(this.stageView, cardFace.getScaledWidth(), cardFace.getScaledHeight());
		// The background is the animation's front and cardGroup its back, so a forward run turns
		// from the back art to the face.
		flipAnimation = new CardFlipAnimation(game.getStageView(), background, cardGroup);
		flipAnimation.setDuration(duration);
		flipAnimation.addEventListener(ViewEventType.FINISHED, new CardEventListener(this));

		cardShape = createShape();
		cardShape.setName("cardShape");

		redNumber = createRedNumber();
		redNumber.setName("cardRedNumber");

		blackNumber = createBlackNumber();
		blackNumber.setName("cardBlackNumber");

		// A subclass whose releaseCache returns null switches titling off here, so later code
		// never reaches a null titleLabel.
		if (titled) {
			titleLabel = releaseCache();
			if (titleLabel != null) {
				titleLabel.setVisible(false);
				titleLabel.setName("cardTitled");
			} else {
				titled = false;
			}
		}

		setSize(background.getWidth2(), background.getHeight2());
	}

	@Override
	protected void layoutChildren() {
		if (titled)
			this.addChild(titleLabel);
		this.addChild(background);
		cardGroup.addChild(cardFace);
		cardGroup.addChild(blackNumber);
		cardGroup.addChild(redNumber);
		cardGroup.addChild(cardShape);
		this.addChild(cardGroup);
	}

	@Override
	protected void layout(ScreenResolution resolution) {
		// Layout sets ready, and updateTitle moves the title only once both ready and titled hold.
		ready = true;

		cardShape.setAlignment(0, 0, HAlign.RIGHT, VAlign.BOTTOM);

		blackNumber.setPosition(0, 0);
		redNumber.setPosition(0, 0);

		updateTitle();
	}

	private void updateTitle() {
		if (titled && ready)
			titleLabel.translate(cardWidth, cardHeight);
	}

	// flips the card to its face when it holds a card value, or to its back when autoFlip is set
	public void updateFlip() {
		if(state != -1 && state != Integer.MIN_VALUE) {
			flipAnimation.resetToStart();
			flipAnimation.reverse = false;
			flipAnimation.start();
		}
		else if(state == -1 && autoFlip == true) {
			flipAnimation.skipToEnd();
			flipAnimation.reverse = true;
			flipAnimation.start();
		}
	}

	/**
	 * Passes the flip animation's FINISHED event on to the card's own listeners, with the card as
	 * target.
	 */
	void handleEvent(Event e) {
		dispatch(e);
	}

	public int getState() {
		return this.state;
	}

	public void setState(int newState) {
		this.state = newState;
		this.setVisible(true);

		// Titled cards first go back to the normal background and face visibility, so a title left
		// over from an earlier -1 state is cleared.
		if (titled) {
			titleLabel.setVisible(false);
			background.setVisible(true);
			cardGroup.setVisible(true);
		}

		switch (newState) {
		// card removed
		case Integer.MIN_VALUE: {
			this.setVisible(false);
			break;
		}

		// card back
		case -1:
			if (titled) {
				titleLabel.setVisible(true);
				background.setVisible(false);
				cardGroup.setVisible(false);
				break;
			}
			// Rewinds the flip to its start, where the background is the visible side.
			flipAnimation.resetToStart();
			break;

		default:
			// State packs 13 ranks per suit: 27 gives suit 2, rank 1, so shape frame 2 and red
			// number frame 1; 40 gives suit 3, rank 1, shown with the black number.
			int suit = state / 13;
			int rank = state % 13;

			cardShape.setFrame(suit);
			cardShape.setVisible(true);
			if (suit == 1 || suit == 2) {
				redNumber.setFrame(rank);
				redNumber.setVisible(true);
				blackNumber.setVisible(false);
			}
			else {
				blackNumber.setFrame(rank);
				blackNumber.setVisible(true);
				redNumber.setVisible(false);
			}

			// Jumps straight to the end of the flip, so a newly set face shows without animating.
			flipAnimation.skipToEnd();
			break;
		}
	}

	public void setCardSize(int newState) {
		int cardSize = newState;
		// A value of 1 dims the card to 0.666 alpha; every other value restores full opacity.
		if(cardSize == 1) {
			this.setAlpha(0.666f);
		} else {
			this.setAlpha(1f);
		}
		this.cardValue = cardSize;
	}

	public int getCardValue() {
		return cardValue;
	}

	protected abstract SpriteAnimation createShape();
	protected abstract UiComponent createBackground();
	protected abstract UiComponent createCardFace();
	protected abstract long getDuration();
	protected abstract BitmapActor releaseCache();
	protected abstract SpriteAnimation createRedNumber();
	protected abstract SpriteAnimation createBlackNumber();
}
