/*
 * Drives the cascade sequence of a five-column board of CascadeColumns. A cell index k maps to
 * column k % 5 and row k / 5 + 2; k = 7 gives column 2, row 3. After a win, startIcons shows
 * effect sprites on the winning cells, fadeTimer's FINISHED starts their fade-outs, and when the
 * last fade-out ends every column rearranges. Each column's completion returns through
 * onColumnFinished and is tracked in columnStates. startIconAnimation must run before startIcons
 * or createIconTimer because it creates the timers they restart.
 */
package alnovio;

import android.util.SparseIntArray;

import com.telletia.infra.engine.components.StageView;

public class CascadeReels extends ReelBoard { 
	/**
	 * True while columns drop; flipped each time all columns finish a drop or raise round.
	 */
	private boolean alternate = true;
	RepeatingTimer fadeTimer;
	RepeatingTimer iconTimer2;
	/**
	 * Winning cell indices used as a set (key equals value), so a cell on several pay lines is
	 * kept once.
	 */
	SparseIntArray iconKeys = null;
	/**
	 * Counts fade-outs still running; removeAt(0) drops one entry per finished fade without
	 * matching which cell ended.
	 */
	SparseIntArray fadeKeys = new SparseIntArray();
	/**
	 * Per column: 0 waiting, 1 started by startNextColumn, 2 rearranging after a win, 3 finished.
	 */
	int[] columnStates = new int[reels.length];
	RepeatingTimer reelsTimer;

	public CascadeReels(StageView holder, RoundScene game, IconsManager symbols) {
		super(holder, game, symbols);
		iconKeys = new SparseIntArray();
	}

	@Override
	protected void createColumns() {
		reels = new CascadeColumn[5];

		for (int i = 0; i < reels.length; i++) {
			reels[i] = new CascadeColumn(stageView, (RoundScene) reelState, this, i);
		}
	}

	@Override
	public void setPayLines(int[][] payLines) {
		super.setPayLines(payLines);
		iconKeys.clear();
		// A null or empty pay-line list leaves iconKeys empty.
		if(payLines == null) return;
		if(payLines.length == 0) return;
		for (int i = 0; i < payLines.length; i++) {
			for (int j = 0; j < payLines[i].length; j++) {
				iconKeys.put(payLines[i][j], payLines[i][j]);
			}
		}
	}

	public void createIconTimer() {
		for (int i = 0; i < columnStates.length; i++)
			columnStates[i] = 0;
		// The first column starts at once, and reelsTimer starts each following one.
		startNextColumn();
		reelsTimer.restart();
	}

	public void startIcons() {
		if (payLines != null) {
			resumeTimer();
			iconTimer2.restart();
			fadeKeys.clear();
			for (int i = 0; i < payLines.length; i++) {
				for (int j = 0; j < payLines[i].length; j++) {
					// Each winning cell shows its column's effect sprite on row key / 5 + 2.
					int key = payLines[i][j];
					((CascadeColumn) reels[key % 5]).startRow(key / 5 + 2);
				}
			}
			fadeTimer.restart();
		}
	}

	public void onColumnFinished(int index) {
		// State 2 means the column was rearranged after a win; once every column reaches 3, the
		// game's ensureFreeSpinTimers runs.
		if (columnStates[index] == 2) {
			columnStates[index] = 3;
			if (allColumnsDone())
				((RoundScene) reelState).ensureFreeSpinTimers();
		} else {
			// Otherwise a drop or raise ended: after a drop round the symbols and spin flow are
			// reset and the next round raises; after a raise round the spin animation is reported
			// finished.
			columnStates[index] = 3;
			if (allColumnsDone()) {
				if (alternate) {
					alternate = false;
					reelState.resetSymbols();
					reelState.resetSpinFlow();
				} else {
					alternate = true;
					reelState.onSpinAnimationFinished();
				}
			}
		}
	}

	private boolean allColumnsDone() {
		boolean done = false;
		// True only when every state is 3; an empty array also counts as done.
		for (int state : columnStates){
			if(state != 3){
				return false;
			}
		}
		done = true;
		return done;
	}

	@Override
	public void onWinComplete() {
	}

	@Override
	public void endSpin(boolean complete) {
		super.endSpin(complete);
		if (iconTimer2 != null)
			iconTimer2.stopTimer();
		// Clears the winning cells so later icon timer ticks touch none.
		iconKeys.clear();
	}

	@Override
	protected void onClick(ViewEvent event) {
		String key = event.getTarget().getKey();
		switch (event.getType11()) {
		case SCHEDULE:
			if (key.equals("Cascading Reels Timer")) {
				startNextColumn();
			} else if (key.equals("Icon Animation Timer")) {
				// Restarts the glow on every winning cell on each tick of this timer.
				for (int i = 0; i < iconKeys.size(); i++) {
					int index = iconKeys.keyAt(i);
					reels[index % 5].resetGlow(index / 5 + 2);
				}
			} else if (key.equals("Icon Effect Animation Timer")) {
				// Steps each winning cell's effect sprite one frame.
				for (int i = 0; i < iconKeys.size(); i++) {
					int index = iconKeys.keyAt(i);
					((CascadeColumn) reels[index % 5]).stopRow(index / 5 + 2);
				}
			}
			break;

		case FINISHED:
			if (key.equals("Fade Out Delay Timer")) {
				// fadeKeys is filled before any fade-out starts, so the count is complete before
				// the first one can finish.
				for (int i = 0; payLines != null && i < payLines.length; i++) {
					for (int j = 0; j < payLines[i].length; j++) {
						fadeKeys.put(payLines[i][j], payLines[i][j]);
					}
				}
				for (int i = 0; payLines != null && i < payLines.length; i++) {
					for (int j = 0; j < payLines[i].length; j++) {
						int key2 = payLines[i][j];
						((CascadeColumn) reels[key2 % 5]).setSlotListener(key2 / 5 + 2, this);
					}
				}
			} else if (key.equals("Fade Out Animation Id")) {
				fadeKeys.removeAt(0);
				if (fadeKeys.size() == 0) {// All finished
					for (int i = 0; payLines != null && i < payLines.length; i++) {
						for (int cell : payLines[i]) {
							((CascadeColumn) reels[cell % 5]).finishRow(cell / 5 + 2);
							iconTimer.stopTimer();
						}
					}
					// clearGrid runs before the columns rearrange, and every column is marked 2 so
					// onColumnFinished takes the win path.
					reelState.clearGrid();
					for (int i = 0; i < reels.length; i++) {
						columnStates[i] = 2;
						((CascadeColumn) reels[i]).rearrange();
					}
					reelState.playSound(304, false, null);
				}
			}
			break;
		default:
			break;
		}
	}

	private void createIconTimer2() {
		if (iconTimer2 == null) {
			iconTimer2 = new RepeatingTimer(stageView);
			iconTimer2.setDispatcherName("Icon Effect Animation Timer");
			iconTimer2.addEventListener(ViewEventType.SCHEDULE, this);
			// Each tick lasts one frame of icon 1000's first animation, so its fps must be
			// nonzero.
			int fps = symbolSet.getIcon(1000).frames.get(0).fps;
			iconTimer2.configure(1000 / fps, 0);
		}
	}
	private void createReelsTimer() {
		if (reelsTimer == null) {
			reelsTimer = new RepeatingTimer(stageView);
			reelsTimer.setDispatcherName("Cascading Reels Timer");
			reelsTimer.addEventListener(ViewEventType.SCHEDULE, this);
			reelsTimer.configure(60, 0);
		}
	}

	private void createFadeTimer() {
		if (fadeTimer == null) {
			fadeTimer = new RepeatingTimer(stageView);
			fadeTimer.setDispatcherName("Fade Out Delay Timer");
			fadeTimer.addEventListener(ViewEventType.FINISHED, this);
			// Effect length in ms from frame count and fps, in integer math; 20 frames at 20 fps
			// give 1000, so the fade delay is 600 and each column's fades get the remaining 400.
			long duration = symbolSet.getIcon(1000).frames.get(0).urls.length * 1000 / symbolSet.getIcon(1000).frames.get(0).fps;
			long ferTime = (long) (duration * 0.6f);
			fadeTimer.configure(ferTime >= 0 ? ferTime : 0, 1);
			for (int i = 0; i < reels.length; i++) {
				((CascadeColumn) reels[i]).advanceAll(duration - ferTime);
			}
		}
	}

	private void startNextColumn() {
		boolean success = false;
		for (int i = 0; i < columnStates.length; i++) {
			if (columnStates[i] == 0) {
				columnStates[i] = 1;
				if (alternate) {
					((CascadeColumn) reels[i]).dropSlots();
				} else {
					((CascadeColumn) reels[i]).raiseSlots();
				}
				success = true;
				break;
			}
		}
		// No column is waiting, so the timer stops.
		if (success == false) {
			reelsTimer.stopTimer();
		}
	}

	public void finishAllColumns() {
		for (ReelColumn column : reels) {
			((CascadeColumn) column).createGlowTimer();
		}
	}

	@Override
	public void stopIconTimer() {
		super.stopIconTimer();
		// The timers are disposed and nulled so startIconAnimation builds them again.
		if (reelsTimer != null) {
			reelsTimer.dispose();
			reelsTimer = null;
		}
		if (fadeTimer != null) {
			fadeTimer.dispose();
			fadeTimer = null;
		}
		if (iconTimer2 != null) {
			iconTimer2.dispose();
			iconTimer2 = null;
		}
	}

	@Override
	public void startIconAnimation() {
		super.startIconAnimation();
		// Timers are created only if missing; states and alternate are reset so the next cascade
		// starts with a drop.
		createIconTimer2();
		createReelsTimer();
		createFadeTimer();
		for (int i = 0; i < columnStates.length; i++)
			columnStates[i] = 0;
		alternate = true;
	}

}
