/*
 * Runs the cascade animations of one reel column over rows 2 to 4, whose FadeOutEffect entries
 * live in the inherited glowFades array keyed by row. dropSlots and raiseSlots aim three tweens at
 * those rows and start them one per cascadeTimer tick. rearrange reuses the rows whose fade-out
 * was played, tracked in activeSlots, as new icons above the column, and lets the remaining
 * effects fall. Each tween's FINISHED event counts down remainingAnimations, and at zero the
 * column reports to CascadeReels.onColumnFinished. restartGlows must run before these methods
 * because it creates the tweens and the timer; stopGlows disposes the timer again.
 */
package alnovio;

import android.util.SparseArray;

import com.telletia.infra.engine.components.StageView;

public class CascadeColumn extends ReelColumn implements FragmentEventListener {

	/**
	 * One frame player per row 2 to 4, indexed row minus 2, each built from the first bitmap set
	 * of icon 1000.
	 */
	FramesPlayer[] effectSprites;
	/**
	 * Rows whose fade-out was started by setSlotListener, keyed by row; rearrange reads it and
	 * then clears it.
	 */
	SparseArray<FadeOutEffect> activeSlots;
	/**
	 * Created in restartGlows; dropSlots and raiseSlots map row r to index 4 - r, so index 0
	 * drives the bottom row.
	 */
	private TweenAnimation[] columnAnimations;
	/**
	 * Marks which tweens startNextAnimation has already started in the current drop or raise.
	 */
	private boolean[] rowStarted;
	RepeatingTimer cascadeTimer;

	/**
	 * Tween FINISHED events still expected before the column reports completion; set to 3 before
	 * each batch.
	 */
	private int remainingAnimations;
	private RoundScene gameState;

	public CascadeColumn(StageView holder, RoundScene gameScene, CascadeReels reels, int index) {
		super(holder, gameScene, reels, index);
		this.gameState = gameScene;

		activeSlots = new SparseArray<FadeOutEffect>();
		effectSprites = new FramesPlayer[3];
		for (int i = 0; i < 3; i++) {
			effectSprites[i] = new FramesPlayer(holder, reels.getIconsManager().getIcon(1000).bitmaps.get(0));
			// Playback is disabled, and stopRow steps the frames with nextFrame instead.
			effectSprites[i].disablePlayback();
		}
		rowStarted = new boolean[3];
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		if(effectSprites != null){
			for (int i = 0; i < effectSprites.length; i++) {
				addChild(effectSprites[i]);
			}
		}
	}

	public void stopRow(int row) {
		// row is a grid row from 2 to 4, so row - 2 indexes effectSprites; a sprite is advanced
		// only while startRow has it visible.
		if(effectSprites != null && effectSprites[row-2].isVisible()){
			effectSprites[row-2].nextFrame();
		}
	}

	public void startRow(int row) {
		if(effectSprites != null) effectSprites[row-2].setVisible(true);
	}
	public void finishRow(int row) {
		if(effectSprites != null){
			effectSprites[row-2].setVisible(false);
			effectSprites[row-2].reset();
		}
	}
	
	public void createGlowTimer() {
		// Hides every effect sprite and rewinds it.
		for (FramesPlayer sprite : effectSprites) {
			sprite.setVisible(false);
			sprite.reset();
		}
	}

	public void advanceAll(long ms) {
		// Gives each glow fade the same fade-out length; CascadeReels passes the part of the icon
		// 1000 effect left after its fade delay.
		for (int i = 0; i < glowFades.size(); i++) {
			int key = glowFades.keyAt(i);
			((FadeOutEffect) glowFades.get(key)).setDuration(ms);
		}
	}

	public void setSlotListener(int row, FragmentEventListener listener) {
		// Starts that row's fade-out with the listener that hears its end, and records the row so
		// rearrange knows it was cleared.
		glowFades.get(row).playFadeOut(listener);
		activeSlots.put(row, glowFades.get(row));
	}

	public void rearrange() {
		// The returned step supplies reelInfo, the icon ids of the new symbols for this column.
		CascadeStep step = gameState.ensurePopupDelayTimer();
		remainingAnimations = 3;
		int rowHeight = gameState.getViewport().getCellHeight();
		// Cleared rows leave glowFades so the remaining effects can move down into the gaps below
		// them.
		for (int i = 4; i >= 2; i--) {
			if (hasSlot(i)) {
				glowFades.remove(i);
			}
		}
		// Row 3 stayed but row 4 was cleared, so row 3's effect drops to row 4.
		if (!hasSlot(3) && hasSlot(4)) {
			glowFades.put(4, glowFades.get(3));
			glowFades.remove(3);
		}

		// Row 2 stayed and a row below was cleared: it drops to row 4 if rows 3 and 4 were both
		// cleared, otherwise to row 3, the one gap left.
		if (hasSlot(2) == false && (hasSlot(3) || hasSlot(4))) {
			if (hasSlot(3) && hasSlot(4)) {
				glowFades.put(4, glowFades.get(2));
				glowFades.remove(2);
			} else {
				glowFades.put(3, glowFades.get(2));
				glowFades.remove(2);
			}

		}

		// Cleared effects become the new icons. SparseArray keys are ascending, so with two
		// cleared rows i = 0 goes to row 3 and i = 1 to row 2 (size + 1 - i). Each is placed (i +
		// 1) row heights above y 0 and given icon reelInfo[reelIndex][i].
		for (int i = 0; i < activeSlots.size(); i++) {
			int key = activeSlots.keyAt(i);
			FadeOutEffect fade = activeSlots.get(key);
			glowFades.put(activeSlots.size() + 2 - (i + 1), fade);
			fade.setAlignment(fade.positionX, rowHeight * -1 * (i + 1), HAlign.LEFT, VAlign.TOP);
			fade.setFrames(false, reelBoard.getIconsManager().getIcon(step.reelInfo[reelIndex][i]).bitmaps.get(0));
		}
		// Here tween i drives row i + 2, not the 4 - r mapping of dropSlots; all three start at
		// once, from row i + 2's y toward the effect's current position.
		for (int i = 2; i >= 0; i--) {
			FadeOutEffect effect = glowFades.get(i + 2);
			effect.reset();
			columnAnimations[i].setTarget(effect);
			columnAnimations[i].setEndPosition(effect.positionX, effect.positionY, HAlign.LEFT, VAlign.TOP);
			columnAnimations[i].setStartPosition(effect.positionX, rowHeight * (i + 2), HAlign.LEFT, VAlign.TOP);
			columnAnimations[i].setDuration(400);
			columnAnimations[i].resetToStart();
			columnAnimations[i].scale = 2;
			columnAnimations[i].start();
		}
		activeSlots.clear();
	}

	@Override
	public void layoutGlows() {
		super.layoutGlows();
		if(columnAnimations != null){
			for (TweenAnimation animation : columnAnimations) {
				animation.stop();
			}
		}
		if(effectSprites != null){
			for (int i = 0; i < effectSprites.length; i++) {
				effectSprites[i].setPosition(0, gameState.getViewport().getCellHeight() * (i + 2));
				effectSprites[i].setVisible(false);
			}
		}
	}

	/**
	 * Each row starts three rows below its current y and slides back; with rowHeight 100, row 2 at
	 * y 200 starts at 500. Only the first tween starts here, and cascadeTimer starts the rest.
	 */
	public void dropSlots() {
		activeSlots.clear();
		remainingAnimations = 3;
		int rowHeight = gameState.getViewport().getCellHeight();
		for (int rowIndex = 4; rowIndex >= 2; rowIndex--) {
			FadeOutEffect effect = glowFades.get(rowIndex);
			int aniIndex = 4 - rowIndex;
			columnAnimations[aniIndex].setTarget(effect);
			columnAnimations[aniIndex].setEndPosition(effect.positionX, effect.positionY, HAlign.LEFT, VAlign.TOP);
			columnAnimations[aniIndex].setStartPosition(effect.positionX, effect.positionY + rowHeight * 3, HAlign.LEFT, VAlign.TOP);
			columnAnimations[aniIndex].setDuration(500);
			columnAnimations[aniIndex].resetToStart();
			columnAnimations[aniIndex].scale = 0;
			rowStarted[aniIndex] = false;
		}
		startNextAnimation();
		cascadeTimer.restart();
	}

	public void raiseSlots() {
		remainingAnimations = 3;
		int rowHeight = gameState.getViewport().getCellHeight();
		for (int rowIndex = 4; rowIndex >= 2; rowIndex--) {
			FadeOutEffect effect = glowFades.get(rowIndex);
			int aniIndex = 4 - rowIndex;
			columnAnimations[aniIndex].setTarget(effect);
			// Each row moves from its own row y to three rows higher; with rowHeight 100, row 4
			// goes from 400 to 100.
			columnAnimations[aniIndex].setEndPosition(effect.positionX, rowIndex * rowHeight - rowHeight * 3, HAlign.LEFT, VAlign.TOP);
			columnAnimations[aniIndex].setStartPosition(effect.positionX, rowIndex * rowHeight, HAlign.LEFT, VAlign.TOP);
			columnAnimations[aniIndex].setDuration(500);
			columnAnimations[aniIndex].resetToStart();
			columnAnimations[aniIndex].scale = 2;
			rowStarted[aniIndex] = false;
		}
		startNextAnimation();
		cascadeTimer.restart();
	}

	/**
	 * Starts the first tween not yet started, so the bottom row goes first; once all three have
	 * started the timer is stopped.
	 */
	private void startNextAnimation() {
		boolean success = false;
		for (int i = 0; i < rowStarted.length; i++) {
			if (!rowStarted[i]) {
				rowStarted[i] = true;
				columnAnimations[i].start();
				success = true;
				break;
			}
		}
		if (!success)
			cascadeTimer.stopTimer();
	}

	@Override
	public void onEvent(Event message) {
		// Events of macro type 5 are handled as view events; others are ignored.
		switch (message.getMacroType2()) {
		case 5:
			onClick((ViewEvent) message);
			break;
		default:
			break;
		}
	}

	private void onClick(ViewEvent event) {
		String key = event.getTarget().getKey();
		switch (event.getType11()) {
		case FINISHED:
			if (key.startsWith("Cascading Animation ")) {
				// The count stops at zero instead of going negative, and any FINISHED event seen
				// at zero reports the column done again.
				if (remainingAnimations > 0)
					remainingAnimations--;
				if (remainingAnimations == 0) {
					((CascadeReels) reelBoard).onColumnFinished(reelIndex);
				}
			}
			break;
		case SCHEDULE:
			// Each cascadeTimer tick starts one more row's tween.
			if (key.equals("Cascading Timer")) {
				startNextAnimation();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void stopGlows() {
		super.stopGlows();
		// Disposing and nulling the timer makes restartGlows build a new one.
		if (cascadeTimer != null) {
			cascadeTimer.dispose();
			cascadeTimer = null;
		}
		if (columnAnimations != null) {
			for (TweenAnimation animation : columnAnimations) {
				if(animation.isPlaying()) animation.stop();
			}
		}
	}

	@Override
	public void restartGlows() {
		// Tweens are built once and first aimed at rows 4, 3 and 2; their names end in the row
		// number and begin with the prefix onClick checks.
		if (columnAnimations == null) {
			columnAnimations = new TweenAnimation[3];
			for (int i = 4; i >= 2; i--) {
				columnAnimations[4 - i] = new TweenAnimation(stageView, glowFades.get(i));
				columnAnimations[4 - i].setDispatcherName("Cascading Animation " + i);
				columnAnimations[4 - i].addEventListener(ViewEventType.FINISHED, this);
			}
		}
		if (cascadeTimer == null) {
			cascadeTimer = new RepeatingTimer(stageView);
			cascadeTimer.setDispatcherName("Cascading Timer");
			cascadeTimer.addEventListener(ViewEventType.SCHEDULE, this);
			cascadeTimer.configure(40L, 0);
		}
		// Clears the start flags before the base restart so the next batch begins from the bottom
		// row.
		for (int i = 0; i < rowStarted.length; i++) {
			rowStarted[i] = false;
		}
		super.restartGlows();
	}

	private boolean hasSlot(int slotID) {
		// True when the row is in activeSlots, that is, its fade-out was played since the last
		// rearrange or dropSlots.
		return activeSlots.get(slotID) != null ? true : false;
	}

}
