/*
 * Animates a wild expanding over one reel column. expand slides two extra wild bitmaps from the
 * column's other two rows into the wild's cell. Both tweens share the name extraLabel, so
 * handleEvent counts their FINISHED events with animationPending and, on the second, plays
 * expandSprite at the top of the column. The sprite's own FINISHED event calls
 * game.loadAssetBitmaps, which counts down the game's pending expansions. The object registers
 * with the game as a TwoStepListener so its bitmaps can be released and reloaded.
 */
package alnovio;

import com.telletia.infra.engine.components.StageView;

public class ExpandingWild extends UiGroup implements TwoStepListener, FragmentEventListener {

	private final String wildName = "Expanding_Wild";
	private final long animationDuration = 500;
	private final int topRow = 0, middleRow = 1, bottomRow = 2;
	private final String extraLabel="Extra_Animation_", expandLabel ="Expanding Animation";

	private ExpandingWildGame game;
	private IconsManager symbolSet;

	BitmapActor extraWild1;
	BitmapActor extraWild2;
	FramesPlayer expandSprite;
	TweenAnimation firstAnimation,secondAnimation;
	private boolean notifyGame, animationPending;

	public ExpandingWild(StageView holder, ExpandingWildGame game, IconsManager symbolSet) {
		super(holder);
		setDispatcherName(wildName);
		this.game = game;
		this.symbolSet = symbolSet;
		// Default is off
		enabled = false;

		extraWild1 = new BitmapActor(holder);
		// Both extra wilds show the first bitmap of icon 0.
		extraWild1.setBitmap(symbolSet.getIcon(0).bitmaps.get(0)[0],false,"Extra Wild #1");
		extraWild2 = new BitmapActor(holder);
		extraWild2.setBitmap(symbolSet.getIcon(0).bitmaps.get(0)[0],false,"Extra Wild #2");
		SlotIcon icon = symbolSet.getIcon(100);
		expandSprite = new FramesPlayer(holder, icon.bitmaps.get(0));
		expandSprite.setFps(icon.frames.get(0).fps);
		expandSprite.setDispatcherName(expandLabel);
		// The expand sprite plays once per expansion instead of looping.
		expandSprite.loop = false;

		createAnimations();
		this.game.addChildPart((TwoStepListener) this);
	}

	@Override
	protected void layoutChildren() {
		addChild(extraWild1);
		addChild(extraWild2);
		addChild(expandSprite);
	}

	@Override
	protected void layout(ScreenResolution resolution) {
		// Everything starts hidden; expand shows the group.
		expandSprite.setVisible(false);
		setVisible(false);
	}

	private void createAnimations() {
		firstAnimation= new TweenAnimation(stageView, extraWild1);
		firstAnimation.setDispatcherName(extraLabel);
		firstAnimation.addEventListener(ViewEventType.FINISHED,this);
		firstAnimation.setDuration(animationDuration);
		secondAnimation= new TweenAnimation(stageView, extraWild2);
		secondAnimation.setDispatcherName(extraLabel);
		secondAnimation.addEventListener(ViewEventType.FINISHED, this);
		secondAnimation.setDuration(animationDuration);
	}

	public void expand(int col, int row, boolean notifyGame) {
		// Cleared so that the first tween to end only arms the sprite.
		animationPending = false;
		this.notifyGame = notifyGame;
		// Move wilds from both sides
		int cellWidth = game.getViewport().getCellWidth();
		int cellHeight = game.getViewport().getCellHeight();

		// Both wilds end on the target cell; with cellWidth 120, col 3 and row 1 that is (360,
		// cellHeight).
		firstAnimation.setEndPosition(cellWidth * col, cellHeight*row, HAlign.LEFT, VAlign.TOP);
		secondAnimation.setEndPosition(cellWidth * col, cellHeight*row, HAlign.LEFT, VAlign.TOP);

		// The wilds start on the two rows other than row; any other row value keeps the previous
		// start positions.
		switch (row) {
			case 0:
				firstAnimation.setStartPosition(cellWidth*col,cellHeight*1,HAlign.LEFT,VAlign.TOP);
				secondAnimation.setStartPosition(cellWidth*col,cellHeight*2,HAlign.LEFT,VAlign.TOP);
				break;
			case 1:
				firstAnimation.setStartPosition(cellWidth*col,cellHeight*0,HAlign.LEFT,VAlign.TOP);
				secondAnimation.setStartPosition(cellWidth*col,cellHeight*2,HAlign.LEFT,VAlign.TOP);
				break;
			case 2:
				firstAnimation.setStartPosition(cellWidth*col,cellHeight*1,HAlign.LEFT,VAlign.TOP);
				secondAnimation.setStartPosition(cellWidth*col,cellHeight*0,HAlign.LEFT,VAlign.TOP);
				break;
			default:
				break;
		}

		firstAnimation.resetToStart();
		secondAnimation.resetToStart();

		expandSprite.addEventListener(ViewEventType.FINISHED, this);
		setVisible(true);
		firstAnimation.scale=2;
		secondAnimation.scale=2;
		firstAnimation.start();
		secondAnimation.start();

		// Sounds 200 and 201 play only when notifyGame is set.
		if(notifyGame) this.game.playSound(200, false, null);
	}

	public void releaseCache() {
		// Hides everything and clears the pending flag so the next expand starts fresh.
		setVisible(false);
		animationPending = false;
		expandSprite.onUpdate();
		expandSprite.setVisible(false);
		expandSprite.reset();
	}

	@Override
	public void onEvent(Event event) {
		switch (event.getMacroType2()) {
			case 5:
				handleEvent((ViewEvent) event);
				break;
			default:
				break;
		}
	}

	private void handleEvent(ViewEvent event) {
		String targetKey = event.getTarget().getKey();
		switch (event.getType11()) {
			case FINISHED:
				if (targetKey.equals(extraLabel)) {
					// The second FINISHED of the pair shows the sprite at the wild column's x and
					// y 0.
					if(animationPending){
						expandSprite.setPosition(extraWild1.positionX,0);
						expandSprite.setVisible(true);
						expandSprite.play();
						if(notifyGame) game.playSound(201, false, null);
					}else{
						animationPending = true;
					}
				}else if(targetKey.equals(expandLabel)){
					// The sprite finishing reports one completed expansion to the game.
					game.loadAssetBitmaps();
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void releaseAssets() {
		// Bitmaps are released here and reloaded in reloadAssets.
		extraWild1.releaseBitmap();
		extraWild2.releaseBitmap();
		expandSprite.releaseBitmap();
	}

	@Override
	public void reloadAssets() {
		// Reloads the same bitmaps the constructor set.
		extraWild1.setBitmap(symbolSet.getIcon(0).bitmaps.get(0)[0], false, "Extra Wild #1");
		extraWild2.setBitmap(symbolSet.getIcon(0).bitmaps.get(0)[0], false, "Extra Wild #2");
		expandSprite.setFrames(false, symbolSet.getIcon(100).bitmaps.get(0));
	}
}
