/*
 * Runs a five-column reel stage through start, spin, stop and win phases, with a blurred frame
 * player and a glass cover over each column of a reel board. Starting slides the board with a
 * tween, and its finish switches the stage to spinning. While spinning, a frames timer advances
 * every blur player and blurTimer's finish calls onBlurFinished. Stopping uses a scheduled timer
 * that halts one still-blurring column per tick and plays a drop tween for it; the finish of
 * column 4's tween reports the spin done. activate creates the three timers that setIconMode uses,
 * and dispose releases them.
 */
package alnovio;

import android.graphics.Bitmap;

import com.telletia.infra.engine.components.StageView;

import java.util.ArrayList;

public class BlurReelStage extends BaseStage {

	/**
	 * One player per column, index i matching board column i; filled by createBlurSprites and
	 * walked in index order by the stop logic.
	 */
	protected ArrayList<FramesPlayer> blurSprites;
	protected BitmapActor[] glassCovers;
	private TweenAnimation preBlurAnim;
	/**
	 * One tween per board column; only the FINISHED event of the one at index 4 is acted on in
	 * onEvent.
	 */
	private TweenAnimation[] reelStopAnims;

	/**
	 * blurTimer ends the spinning phase, blurFramesTimer steps the blur frames, and blurStopTimer
	 * stops one column per tick.
	 */
	private RepeatingTimer blurTimer;
	private RepeatingTimer blurFramesTimer;
	private RepeatingTimer blurStopTimer;

	/**
	 * Phase durations for normal, medium (spin state 4) and compact (spin state 8) modes, filled
	 * by initTimings and chosen by getDuration.
	 */
	private long blurStartDelay;
	private long blurSpinDelay;
	private long normalStopDelay;
	private long mediumStartDelay;
	private long mediumSpinDelay;
	private long mediumStopDelay;
	private long compactStartDelay;
	private long compactSpinDelay;
	private long compactStopDelay;
	/**
	 * Used as the stop tween duration when the spin state is not the default one;
	 * reelStopFadeShort is used in the default state.
	 */
	private long reelStopFade;

	private long reelStopFadeShort;

	public BlurReelStage(StageView gameView, MiniGameScene2 miniGameScene, IconsManager iconsManager) {
		super(gameView, miniGameScene, iconsManager);
		miniGameScene.addChildPart(this);
	}

	@Override
	protected void createController(StageView gameView, BaseSlotGame miniGameScene, IconsManager iconsManager) {
		// Built as a WinIconsView because setReelData casts reelBoard to that type.
		reelBoard = new WinIconsView(gameView, (MiniGameScene2) miniGameScene, iconsManager);
	}

	@Override
	public void layoutChildren() {

		// Children are added as board, then blur players, then glass covers.
		addChild(reelBoard);

		for (FramesPlayer framesPlayer : blurSprites) {
			addChild(framesPlayer);
		}

		for (int i = 0; i < glassCovers.length; i++) {
			addChild(glassCovers[i]);
		}
	}

	@Override
	public void layout(ScreenResolution screenRes) {
		// Durations are set only here, so they stay zero until layout has run.
		initTimings();
		int reelWidth = game.getViewport().getReelWidth();
		int reelSpacing = game.getViewport().getReelSpacing();
		int reelHeight = game.getViewport().getReelHeight();
		// The board sits two reel heights above the stage origin, e.g. positionY 1000 and reel
		// height 100 give y 800.
		reelBoard.setPosition(positionX, positionY - (reelHeight * 2));
		for (int i = 0; i < blurSprites.size(); ++i) {
			// Columns step by width plus spacing: width 150 and spacing 10 put column 3 at x 480.
			blurSprites.get(i).setPosition((reelWidth + reelSpacing) * i, 0);
			// Players stay idle until resetBlurSprites starts them at spin time.
			blurSprites.get(i).setPlaying(false);
		}
		for (int i = 0; i < glassCovers.length; ++i) {
			glassCovers[i].setPosition((reelWidth + reelSpacing) * i, 0);
		}
	}

	@Override
	protected void createAnimations() {
		createBlurSprites();
		createPreBlurAnim();
		createReelStopAnims();
		createGlassCovers();
	}

	protected void createBlurSprites() {
		if (blurSprites == null)
			blurSprites = new ArrayList<FramesPlayer>();
		// All five players share asset bitmaps 1 to 5 and differ only in playback sequence.
		for (int i = 0; i < 5; i++) {
			Bitmap[] bitmaps = new Bitmap[5];
			for (int k = 0; k < 5; k++)
				bitmaps[k] = game.getAssetBitmap(k + 1);
			FramesPlayer blurPlayer = new FramesPlayer(stageView, bitmaps);
			blurPlayer.disablePlayback();
			blurPlayer.setDispatcherName("BLUR_PLAYER_" + (i + 1));
			setBlurSequence(i, blurPlayer);
			blurSprites.add(blurPlayer);
		}
	}

	private void setBlurSequence(int i, FramesPlayer player) {
		// Offset is 2i wrapped once into 0..4, giving 0, 2, 4, 1, 3 for columns 0 to 4; one
		// subtraction suffices because 2i is at most 8.
		int offset = i * 2;
		if (offset >= 5)
			offset -= 5;
		int[] sequence = new int[5];
		for (int k = 0; k < 5; k++) {
			// The sequence is a rotation of 0..4, e.g. column 1 gets 2, 3, 4, 0, 1, so
			// neighbouring columns show different frames.
			sequence[k] = k + offset;
			if (sequence[k] >= 5)
				sequence[k] -= 5;
		}
		player.setSequence(sequence);
	}

	protected void createGlassCovers() {
		glassCovers = new BitmapActor[5];
		for (int i = 0; i < glassCovers.length; ++i) {
			glassCovers[i] = new BitmapActor(stageView);
			glassCovers[i].setDispatcherName("glassCovers " + i);
			// Every cover gets the same resource, reapplied by reloadAssets.
			glassCovers[i].setResource(203, false);
		}
	}

	protected void createPreBlurAnim() {
		preBlurAnim = new TweenAnimation(stageView, reelBoard);
		preBlurAnim.setDispatcherName("Pre Blur Animation");
		// Its FINISHED event moves the stage into the spinning phase.
		preBlurAnim.addEventListener(ViewEventType.FINISHED, this);
	}

	protected void createReelStopAnims() {
		reelStopAnims = new TweenAnimation[5];
		for (int i = 0; i < 5; ++i) {
			// Each tween moves one column view of the board rather than the whole board.
			reelStopAnims[i] = new TweenAnimation(stageView, reelBoard.getColumn(i));
			reelStopAnims[i].setDispatcherName("reel_stop_anim_" + i);
			reelStopAnims[i].addEventListener(ViewEventType.FINISHED, this);
		}
	}

	protected void resetBlurSprites() {
		for (int i = 0; i < blurSprites.size(); ++i) {
			FramesPlayer blurSprite = blurSprites.get(i);
			blurSprite.setPlaying(true);
			blurSprite.play();
			// Columns are marked inactive while their player runs; the stop timer or
			// stopBlurAnimations marks them active again.
			reelBoard.setColumnActive(i, false);
		}
	}

	public void resetReels() {
		reelBoard.resumeTimer();
	}

	public void stopBlurAnimations() {
		if (blurSprites == null || blurSprites.size() <= 0)
			return;
		for (int i = 0; i < blurSprites.size(); ++i) {
			// Failures are caught per column, so one bad column is logged and the loop still stops
			// the rest.
			try {
				FramesPlayer blurSprite = blurSprites.get(i);
				stopBlurSprite(blurSprite);
				reelBoard.setColumnActive(i, true);
			} catch (Exception ex) {
				AppLog.log(this, ex, "Failed to stop blur animation");
			}
		}
	}

	private void stopBlurSprite(FramesPlayer blurSprite) {
		if (blurSprite != null) {
			blurSprite.stopTimer();
			blurSprite.setPlaying(false);
		}
	}

	protected void createBlurTimer() {
		// Created once and reused on later activate calls; dispose nulls it so the next activate
		// builds a new one.
		if (blurTimer == null) {
			blurTimer = new RepeatingTimer(stageView);
			blurTimer.setDispatcherName("blurTimer");
			blurTimer.addEventListener(ViewEventType.FINISHED, this);
		}
	}

	protected void createBlurFramesTimer() {
		if (blurFramesTimer == null) {
			blurFramesTimer = new RepeatingTimer(stageView);
			blurFramesTimer.setDispatcherName("blurFramesTimer");
			blurFramesTimer.addEventListener(ViewEventType.SCHEDULE, this);
			// Configured once with 41 and 0; the spinning phase only restarts it.
			blurFramesTimer.configure(41L, 0);
		}
	}

	private void initTimings() {
		blurStartDelay = 500;
		blurSpinDelay = 1700;
		normalStopDelay = 500;

		reelStopFade = 120;
		reelStopFadeShort = 200;

		mediumStartDelay = 200;
		mediumSpinDelay = 200;
		mediumStopDelay = 120;

		compactStartDelay = 200;
		compactSpinDelay = 200;
		compactStopDelay = 120;
	}

	private long getDuration(IconMode state) {
		// Compact mode is checked first, so it wins when states 8 and 4 are both enabled; any mode
		// other than the three spin phases falls through to -1.
		if (SpinState.isStateEnabled(8))
			switch (state) {
			case ICON_MODE_START_SPIN:
				return compactStartDelay;
			case ICON_MODE_SPINNING:
				return compactSpinDelay;
			case ICON_MODE_STOPPING:
				return compactStopDelay;
			default:
				break;
			}
		else if (SpinState.isStateEnabled(4))
			switch (state) {
			case ICON_MODE_START_SPIN:
				return mediumStartDelay;
			case ICON_MODE_SPINNING:
				return mediumSpinDelay;
			case ICON_MODE_STOPPING:
				return mediumStopDelay;
			default:
				break;
			}
		else
			switch (state) {
			case ICON_MODE_START_SPIN:
				return blurStartDelay;
			case ICON_MODE_SPINNING:
				return blurSpinDelay;
			case ICON_MODE_STOPPING:
				return normalStopDelay;
			default:
				break;
			}

		return -1;
	}

	protected void createBlurStopTimer() {
		// No listener is attached here; the STOPPING branch of setIconMode adds the SCHEDULE
		// listener.
		if (blurStopTimer == null) {
			blurStopTimer = new RepeatingTimer(stageView);
			blurStopTimer.setDispatcherName("blurStopTimer");
		}
	}

	protected void startPreBlurAnim() {
		// The board slides from two reel heights lower up to its current spot: with y 800 and reel
		// height 100, from 900... from 1000 to 800.
		preBlurAnim.setEndPosition(reelBoard.positionX, reelBoard.positionY, HAlign.LEFT, VAlign.TOP);
		preBlurAnim.setStartPosition(reelBoard.positionX, reelBoard.positionY + game.getViewport().getReelHeight() * 2,
				HAlign.LEFT, VAlign.TOP);
		preBlurAnim.setDuration(getDuration(IconMode.ICON_MODE_START_SPIN));
		preBlurAnim.scale = 0f;
		preBlurAnim.resetToStart();
		preBlurAnim.start();
	}

	protected void startReelStopAnim(int whichReel) {
		// The column moves from two to three reel heights above its position, one reel height in
		// all.
		float[] reelPos = reelBoard.getColumnPosition(whichReel);
		int reelHeight = game.getViewport().getReelHeight();
		reelStopAnims[whichReel].setEndPosition(reelPos[0], reelPos[1] - (reelHeight * 3), HAlign.LEFT, VAlign.TOP);
		reelStopAnims[whichReel].setStartPosition(reelPos[0], reelPos[1] - (reelHeight * 2), HAlign.LEFT, VAlign.TOP);
		reelStopAnims[whichReel].setDuration(!SpinState.isDefaultState() ? reelStopFade : reelStopFadeShort);
		reelStopAnims[whichReel].resetToStart();
		reelStopAnims[whichReel].scale = 2f;
		reelStopAnims[whichReel].start();
	}

	@Override
	public void setIconMode(IconMode state) {
		// The old mode is saved before the switch so reelBoard and subclasses can compare phases.
		previousIconMode = this.iconMode;
		iconMode = state;
		switch (iconMode) {
		case ICON_MODE_START_SPIN:
			started = false;
			reelBoard.endSpin(true);
			// The tween's finish reaches onEvent, which calls setIconMode(ICON_MODE_SPINNING) and
			// resets the spin flow.
			startPreBlurAnim();
			break;
		case ICON_MODE_SPINNING:
			// Spin length comes from the mode table: 1700 in normal mode, 200 in medium or
			// compact.
			blurTimer.configure(getDuration(IconMode.ICON_MODE_SPINNING), 1);
			blurTimer.restart();
			blurFramesTimer.restart();
			resetBlurSprites();
			preBlurAnim.resetToStart();
			reelBoard.onWinComplete();
			break;
		case ICON_MODE_STATIC:
			active = false;
			blurTimer.stopTimer();
			blurStopTimer.stopTimer();
			reelBoard.endSpin(true);
			break;
		case ICON_MODE_STOPPING:
			blurTimer.stopTimer();
			// Each tick stops the next blurring column, so five ticks, e.g. 500 apart in normal
			// mode, stop all five.
			blurStopTimer.addEventListener(ViewEventType.SCHEDULE, this);
			blurStopTimer.configure(getDuration(IconMode.ICON_MODE_STOPPING), 0);
			blurStopTimer.restart();
			break;
		case ICON_MODE_WIN_ANIMATION:
			reelBoard.lineIndex = Integer.MIN_VALUE;
			reelBoard.setPayLines(payLines);
			startWinAnimation();
			break;
		default:
			break;
		}
		// The board hears of every mode change, after the stage's own handling.
		reelBoard.onStateChanged(state);
	}

	@Override
	protected void onEvent(ViewEvent viewEvent) {
		// Events are routed by the dispatcher names set when each timer or tween was created.
		String targetKey = viewEvent.getTarget().getKey();
		switch (viewEvent.getType11()) {
		case SCHEDULE:
			if (targetKey.equals("blurStopTimer")) {
				// stops the first reel that is still blurring on each tick
				for (int i = 0; i < blurSprites.size(); ++i) {

					FramesPlayer blurSprite = blurSprites.get(i);
					if (blurSprite.isRunning() || blurSprite.isPlaying()) {
						stopBlurSprite(blurSprite);
						reelBoard.setColumnActive(i, true);
						startReelStopAnim(i);
						// The stop sound is skipped in compact mode.
						if (!SpinState.isStateEnabled(8)) {
							game.playSound(108, false, null);
						}
						// Stopping column 4 ends the stop sequence, so the timer is halted and its
						// target updated.
						if (i == blurSprites.size() - 1) {
							blurStopTimer.stopTimer();
							viewEvent.getTarget().onUpdate();
						}
						break;
					}
				}
			} else if (targetKey.equals("blurFramesTimer")) {
				for (int i = 0; i < blurSprites.size(); i++)
					blurSprites.get(i).nextFrame();
			}
			break;
		case FINISHED:
			if (targetKey.equals("blurTimer"))
				onBlurFinished();
			else if (targetKey.equals("Pre Blur Animation")) {
				setIconMode(IconMode.ICON_MODE_SPINNING);
				game.resetSpinFlow();
			} else if (targetKey.equals("reel_stop_anim_4")) {
				game.onSpinAnimationFinished();
				blurFramesTimer.stopTimer();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void setReelData(ReelSymbol[] reelData) {
		if (reelData != null) {
			int[][] paylines = new int[reelData.length][];
			for (int i = 0; i < reelData.length; ++i) {
				// Every record's cells become one payline; records of type 1 also set the board's
				// win indices, a later one replacing an earlier.
				paylines[i] = reelData[i].cells;
				if (reelData[i].type == 1)
					((WinIconsView) reelBoard).setWinIndices(reelData[i].cells);
			}
			payLines = paylines;
		} else
			payLines = null;

	}

	@Override
	public void dispose() {
		// Switching to STATIC stops blurTimer and blurStopTimer while they still exist, before
		// they are released below.
		setIconMode(IconMode.ICON_MODE_STATIC);
		stopBlurAnimations();
		if (preBlurAnim != null)
			preBlurAnim.stop();
		for (int i = 0; reelStopAnims != null && i < reelStopAnims.length; ++i)
			reelStopAnims[i].stop();
		if (blurFramesTimer != null) {
			blurFramesTimer.release();
			blurFramesTimer = null;
		}
		if (blurTimer != null) {
			blurTimer.release();
			blurTimer = null;
		}
		if (blurStopTimer != null) {
			blurStopTimer.release();
			blurStopTimer = null;
		}
		reelBoard.stopIconTimer();
	}

	@Override
	public void activate() {
		// Timers are built here rather than in the constructor, so setIconMode needs activate to
		// have run first.
		createBlurFramesTimer();
		createBlurTimer();
		createBlurStopTimer();
		reelBoard.startIconAnimation();
		// Same two-reel-height offset as layout, reapplied on each activation.
		reelBoard.setPosition(positionX, positionY - (game.getViewport().getReelHeight() * 2));
	}

	@Override
	public void releaseAssets() {
		for (int i = 0; i < blurSprites.size(); i++) {
			FramesPlayer blurSprite = blurSprites.get(i);
			// Frames are dropped here and rebuilt by reloadAssets.
			blurSprite.releaseBitmap();
		}
		// Cover bitmaps are dropped too; reloadAssets sets their resource again.
		for (int i = 0; i < glassCovers.length; i++) {
			BitmapActor glassCover = glassCovers[i];
			glassCover.releaseBitmap();
		}
	}

	@Override
	public void reloadAssets() {
		for (int i = 0; i < blurSprites.size(); i++) {
			FramesPlayer blurSprite = blurSprites.get(i);
			// Frames are rebuilt from the same five asset bitmaps as createBlurSprites, and the
			// column's rotated sequence is applied again to the new frames.
			blurSprite.clearFrames();

			Bitmap[] bitmaps = new Bitmap[5];
			for (int k = 0; k < 5; k++)
				bitmaps[k] = game.getAssetBitmap(k + 1);
			blurSprite.setFrames(false, bitmaps);
			setBlurSequence(i, blurSprite);
		}
		for (int i = 0; i < glassCovers.length; i++) {
			BitmapActor glassCover = glassCovers[i];
			glassCover.setResource(203, false);
		}
	}

}
