package alnovio;

import com.telletia.infra.engine.components.StageView;

/**
 * The reel window of a {@link SymbolGrid}: a {@link ReelBoard} of five columns, clipped to the rows
 * on show. Subclasses build the board in createController and play the spin, stop and win
 * animations from setIconMode.
 * <p>
 * A spin stops once two things have happened, in either order: the spin's symbols arrived
 * (setSymbols with endOfSpin false) and the spin ran its minimum time (onBlurFinished). Subclasses
 * clear started when a spin starts and active when the reels come to rest.
 */
public abstract class BaseStage extends ClippedGroup implements TwoStepListener, FragmentEventListener {

	protected BaseSlotGame game;
	protected ReelBoard reelBoard;
	protected IconMode iconMode = IconMode.ICON_MODE_STATIC;
	protected IconMode previousIconMode = IconMode.ICON_MODE_STATIC;
	/** The cells of each win, as the board highlights them; null when there is no win. */
	protected int[][] payLines;
	/** The spin ran its minimum time. */
	protected boolean started;
	/** The spin's symbols arrived. */
	protected boolean active;

	public BaseStage(StageView view, BaseSlotGame game, IconsManager iconsManager) {
		super(view);
		this.game = game;
		this.enabled = true;
		createController(view, game, iconsManager);
		createAnimations();
		// Three rows of the five-row board are on show.
		setSize(reelBoard.getScaledWidth(), game.getViewport().getSymbolHeight() * 3);
	}

	/** Builds reelBoard; called from the constructor. */
	protected abstract void createController(StageView view, BaseSlotGame game, IconsManager iconsManager);

	/** Builds the stage's own animations and sprites; called from the constructor after the board. */
	protected abstract void createAnimations();

	public abstract void setIconMode(IconMode mode);

	/** Receives the view events (animation and timer ends, timer ticks) the stage listens to. */
	protected abstract void onEvent(ViewEvent event);

	/** Takes the wins of the last spin, or null when it won nothing. */
	public abstract void setReelData(ReelSymbol[] reelData);

	/** Creates the timers and starts the icon animation; again after dispose. */
	public abstract void activate();

	/** Brings the reels to rest and stops the timers that activate created. */
	public abstract void dispose();

	public IconMode getIconMode() {
		return iconMode;
	}

	public void startSpin() {
		active = false;
		setIconMode(IconMode.ICON_MODE_START_SPIN);
	}

	/**
	 * Shows the symbols. endOfSpin false means they are the result of the running spin, so the
	 * reels stop once the spin has run its minimum time.
	 */
	public void setSymbols(int[] symbols, boolean endOfSpin) {
		reelBoard.setSymbols(symbols);
		if (!endOfSpin) {
			active = true;
			stopIfReady();
		}
	}

	/** The spin ran its minimum time; the reels stop once the spin's symbols are there. */
	public void onBlurFinished() {
		started = true;
		stopIfReady();
	}

	private void stopIfReady() {
		if (started && active) {
			started = false;
			active = false;
			setIconMode(IconMode.ICON_MODE_STOPPING);
		}
	}

	/** Shows the first win of payLines on the board; nextLine shows the following ones. */
	protected void startWinAnimation() {
		nextLine();
	}

	public void nextLine() {
		reelBoard.nextLine();
	}

	/** Clears the win highlights. */
	public void resetLines() {
		payLines = null;
		reelBoard.endSpin(false);
	}

	/**
	 * For cells numbered row-major, five per row, gives each reel the row of its highlighted cell,
	 * or -1. The board shows the cells highlighted.
	 */
	public int[] getRowIndexes(int[] cells) {
		return reelBoard.highlightSymbols(cells);
	}

	@Override
	public void releaseAssets() {
	}

	@Override
	public void reloadAssets() {
	}

	@Override
	public void onEvent(Event event) {
		switch (event.getMacroType2()) {
		case 5: // view event
			onEvent((ViewEvent) event);
			break;
		default:
			break;
		}
	}
}
