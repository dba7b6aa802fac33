/*
 * Base for a slot machine view that joins an icon grid and a lines manager, both built by
 * subclasses in createComponents, and forwards game steps such as spin start, win display, line
 * selection and mode resets to one or both of them. It builds an IconsManager from the theme
 * groups, sizes itself to the grid, and owns one tween that scales from 0 to 1. hide runs that
 * tween in reverse as the exit animation, and the FINISHED event, matched by the animation's name,
 * sets visibility.
 */
package alnovio;

import com.telletia.infra.engine.components.StageView;

import java.util.ArrayList;

public abstract class GameMachine extends UiGroup implements Dismissible, SocialEventListener {
	public IconGrid iconGrid;
	public AbstractLinesManager linesManager;

	public BaseSlotGame game;
	protected IconsManager iconsManager;
	private TweenAnimation animation;

	public GameMachine(StageView view, final BaseSlotGame game) {
		super(view);
		this.game = game;
		enabled = true;
		setName("Game Machine");

		// The theme's icon groups are cast unchecked to ArrayList<SlotIconData>. When they are
		// null, IconsManager receives null.
		Object x = this.game.getSlotActivity().getThemeGroups();
		ArrayList<SlotIconData> data = null;
		if (x != null) {
			data = (ArrayList<SlotIconData>) x;
		}

		iconsManager = new IconsManager(view, this.game, data);

		// createComponents must assign iconGrid before the next line reads its size, or the
		// constructor fails with a NullPointerException.
		createComponents();
		setSize(iconGrid.getScaledWidth(), iconGrid.getScaledHeight());

		animation = new TweenAnimation(view, this);
		animation.setName("Game Machine Enter Animation");
		animation.setDuration(2000);
		animation.startSize = 0.0f;
		animation.endSize = 1.0f;
	}

	protected void onInitGame() {
		iconGrid.reset();
		linesManager.reset();
	}

	protected void startSpin() {
		linesManager.setMode(LinesMode.LINES_MODE_NONE);
		iconGrid.onStateChanged(IconMode.ICON_MODE_START_SPIN);
	}

	public void setLines(ReelSymbol[] symbols) {
		linesManager.setLines(symbols);
		iconGrid.setLines(symbols);
	}

	protected void setLineSelected(int line, boolean active) {
		this.linesManager.setSelected(line, active);
		// Selecting a line while the grid plays a win animation drops the grid back to static.
		if (this.iconGrid.getMode() == IconMode.ICON_MODE_WIN_ANIMATION) {
			this.iconGrid.onStateChanged(IconMode.ICON_MODE_STATIC);
		}
	}

	/**
	 * endOfSpin is passed on unchanged, and IconGrid.setSymbols calls stop only when it is false.
	 */
	protected synchronized void setSymbols(int symbols[], boolean endOfSpin) {
		iconGrid.setSymbols(symbols, endOfSpin);
	}

	// Creates iconGrid and linesManager; called from the constructor.
	protected abstract void createComponents();

	protected void nextLine() {
		iconGrid.nextLine();
	}

	protected abstract void setScreenActive(boolean active);

	protected void stopIcons() {
		iconGrid.stop();
	}

	@Override
	public void layoutChildren() {
		addChild(iconGrid);
		addChild(linesManager);
	}

	@Override
	public void layout(ScreenResolution screen) {

	}

	public void clearState() {
		iconGrid.resetMode();
		linesManager.releaseCache();

	}

	protected void restorePreviousModes() {
		iconGrid.restorePreviousMode();
		linesManager.restorePreviousMode();
	}

	protected void showWin() {
		iconGrid.onWinComplete();
		linesManager.onEnter();
	}

	protected void playEnter() {
		iconGrid.playEnterAnimation();
		linesManager.onExitState();
	}

	@Override
	public void close3() {
		// The icon bitmaps are recycled only after the superclass close step has run.
		super.close3();
		this.iconsManager.recycleBitmaps();
	}

	@Override
	public boolean hide() {
		this.linesManager.hide();
		animation.reverse = true;
		animation.addEventListener(ViewEventType.FINISHED, game);
		animation.addEventListener(ViewEventType.FINISHED, this);
		// Renaming the shared animation lets handleAnimEvent tell its end apart from the enter
		// animation, and both the game and this machine receive its FINISHED event.
		animation.setName("Game Machine Exit Animation");
		animation.resetToStart();
		animation.start();

		// Returns false even though the exit animation has started.
		return false;
	}

	@Override
	public void onEvent(Event p) {
		switch (p.getMacroType2()) {
			case 5:
				handleAnimEvent((ViewEvent) p);
				break;
			default:
				break;
		}
	}

	protected void handleAnimEvent(ViewEvent viewEvent) {
		switch (viewEvent.getType11()) {
			case FINISHED:
				// Compares the finished tween's key with the two names set on the animation.
				if (viewEvent.getTarget().getKey().equals("Game Machine Exit Animation")) {
					setVisible(false);
				}
				else if (viewEvent.getTarget().getKey().equals("Game Machine Enter Animation")) {
					setVisible(true);
				}
				break;
			default:
				break;
		}
	}

}
