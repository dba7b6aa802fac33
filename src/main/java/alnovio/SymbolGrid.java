package alnovio;

import com.telletia.infra.engine.components.StageView;

import java.util.ArrayList;

/**
 * The slot's reel area: the reel window ({@link BaseStage}) with the win lines drawn over it. It
 * builds the icons of the theme; subclasses build the reels and the lines in createComponents and
 * choose how a finished spin is shown in applyWinMode.
 */
public abstract class SymbolGrid extends UiGroup {

	protected BaseSlotGame game;
	protected IconsManager iconsManager;
	public BaseStage reels;
	protected AbstractLinesManager winLines;
	/** Whether stopAnimations ran since the last resumeAnimations. */
	private boolean animationsStopped;

	@SuppressWarnings("unchecked")
	public SymbolGrid(StageView view, BaseSlotGame game) {
		super(view);
		this.game = game;
		this.enabled = true;
		setDispatcherName("Symbol Grid");
		// The theme's icon data as the game activity loaded it.
		iconsManager = new IconsManager(view, game, (ArrayList<SlotIconData>) game.getSlotActivity().getThemeGroups());
		// createComponents must assign reels and winLines before the size is read.
		createComponents();
		setSize(reels.getScaledWidth(), reels.getScaledHeight());
	}

	/** Builds reels and winLines; called from the constructor. */
	protected abstract void createComponents();

	/** Shows the end of a spin: win animations when won is true, resting icons otherwise. */
	protected abstract void applyWinMode(boolean won);

	@Override
	protected void layoutChildren() {
		addChild(reels);
		addChild(winLines);
	}

	@Override
	protected void layout(ScreenResolution resolution) {
	}

	/** A spin starts: the lines go and the reels start turning. */
	public void clearHighlights() {
		winLines.setMode(LinesMode.LINES_MODE_NONE);
		reels.startSpin();
	}

	public void setSymbols(int[] symbols, boolean endOfSpin) {
		reels.setSymbols(symbols, endOfSpin);
	}

	/** The cascade's pre-spin animation ended; the reels stop once the symbols are there. */
	public void reset() {
		reels.onBlurFinished();
	}

	/** Takes the wins of the spin, or null when it won nothing. */
	public void setWinLines(ReelSymbol[] wins) {
		winLines.setLines(wins);
		reels.setReelData(wins);
	}

	/** Shows the given number of selected lines; a change ends a running win animation. */
	public void setSpinCount(int lines, boolean animate) {
		winLines.setSelected(lines, animate);
		if (reels.getIconMode() == IconMode.ICON_MODE_WIN_ANIMATION) {
			reels.setIconMode(IconMode.ICON_MODE_STATIC);
		}
	}

	/** Moves the win highlight to the next win. */
	public void resetDisplay() {
		reels.nextLine();
	}

	/** Clears the win highlights. */
	public void clear() {
		reels.resetLines();
	}

	/** The payout page covers the grid: icons rest and lines go until deactivatePayLines. */
	public void activatePayLines() {
		reels.setIconMode(IconMode.ICON_MODE_STATIC);
		winLines.releaseCache();
	}

	/** The payout page closed: icons and lines return to what they showed before. */
	public void deactivatePayLines() {
		reels.setIconMode(reels.previousIconMode);
		winLines.restorePreviousMode();
	}

	/** Stops the reels' animations; a second call before resumeAnimations finds them stopped. */
	public void stopAnimations() {
		if (animationsStopped) {
			return;
		}
		animationsStopped = true;
		reels.dispose();
		winLines.releaseCache();
	}

	public void resumeAnimations() {
		animationsStopped = false;
		reels.activate();
		winLines.onExitState();
	}
}
