/*
 * Spin animation in three phases, tracked in phase. First a fast run lights one slice per tick.
 * Then a slowdown steps toward the winning slice with growing gaps. Finally that slice blinks
 * before the result is shown. The host supplies the winning index. Because hideAllFrames is
 * emptied here, cancel leaves the lit slice showing.
 */
package alnovio;

import android.view.View;
import android.widget.ImageView;

public class SpinReelTask extends ReelAnimationTask {
	/**
	 * Number of slices in one full lap.
	 */
	private static final int STOP_STEPS = 12;
	/**
	 * Number of steps taken between each lengthening of stepInterval.
	 */
	private static final int STEP_TICK_INTERVAL = 4;
	
	private int stopIndex;
	
	private int stepInterval = 1;
	private int stepCount = 0;
	/**
	 * Stays -1 until the distance to the stop slice is computed on the first slowdown tick.
	 */
	private int stepsRemaining = -1;
	
	private ImageView lastLit;
	
	public SpinReelTask(WheelOfFortuneDialog host, ReelState state) {
		super(host, state);
	}
	
	@Override
	protected void tick() {
		switch (phase) {
		case 0:
			active = true;
			
			if (lastLit != null) {
				lastLit.setVisibility(View.INVISIBLE);
			}
			
			ImageView onLight = host.getSliceImages().get(frameIndex);
			onLight.setVisibility(View.VISIBLE);
			frameIndex += 1;
			lastLit = onLight;
			
			if (frameIndex > (host.getSliceImages().size() - 1)) {
				frameIndex = 0;
			}
			
			// The slowdown starts once a win index is known and at least 24 ticks have passed. If
			// no index arrives within 120 ticks, the spin is reset and stopped.
			if (host.getWinSliceIndex() != -1 && tickCount >= 24) {
				phase = 1;
				tickCount = 0;
				stopIndex = host.getWinSliceIndex();
				
			} else if (tickCount > 120) {
				super.hideAllFrames();
				host.resetSpinState();
				cancel();
			}
			
			break;

		case 1:
			active = false;
			
			// frameIndex is the next slice to light. Frame 8 with stop 3 gives 12 - 8 + 3 = 7.
			// Frame 2 with stop 5 gives 3, which is under half the wheel, so it becomes 15. Steps
			// continue until the count reaches 0, so 8 and 16 slices light, ending on slice 3 and
			// slice 5.
			if (stepsRemaining == -1) {
				if (stopIndex < frameIndex) {
					stepsRemaining = STOP_STEPS - frameIndex + stopIndex;
					
				} else {
					stepsRemaining = stopIndex - frameIndex;
					int extra = host.getSliceImages().size() / 2;
					if (stepsRemaining < extra) {
						stepsRemaining += STOP_STEPS;
					}
				}
			}
			
			// A step happens when tickCount reaches stepInterval. tickCount is zeroed here and
			// raised to 1 after the tick, so steps come every stepInterval ticks.
			if (tickCount == stepInterval) {
				// active is true only on step ticks, so the reel sound plays once per step.
				active = true;
				
				if (lastLit != null) {
					lastLit.setVisibility(View.INVISIBLE);
				}
				
				ImageView on = host.getSliceImages().get(frameIndex);
				on.setVisibility(View.VISIBLE);
				frameIndex += 1;
				lastLit = on;
				
				if (frameIndex > (host.getSliceImages().size() - 1)) {
					frameIndex = 0;
				}
				
				stepCount += 1;
				tickCount = 0;
				
				if (stepsRemaining == 0) {
					tickCount = 0;
					phase = 2;
				}
				
				stepsRemaining -= 1;
			}
			
			// The interval goes 1, 2, 3 and so on up to 7 ticks per step.
			if (stepCount == STEP_TICK_INTERVAL && tickCount % stepInterval == 0 && stepInterval < 7) {
				// Every four steps, lengthen the tick interval by one (up to a limit)
				stepInterval += 1;
				stepCount = 0;
			}
			
			break;
			
		case 2:
			// The last step left active true, so the stop sound plays once on entering this phase.
			if (active) {
				SoundManager.INSTANCE.startEffect(SoundResources.reel_sound, null, false);
			}
			active = false;
			
			if (tickCount == 3) {
				tickCount = 0;
				
				// The slice lit last is one behind frameIndex, with 0 wrapping to 11. It toggles
				// every 3 ticks.
				int currentIndex = frameIndex == 0 ? 11 : frameIndex - 1;
				ImageView off = host.getSliceImages().get(currentIndex);
				off.setVisibility(off.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
				
				// After the last blink, show the result and stop
				if (stepCount == 3) {
					off.setVisibility(View.VISIBLE);
					host.showWinResult(false);
					host.setWinSliceIndex(-1);
					host.updateStateMachine();
					cancel();
				}
				
				stepCount += 1;
			}
			break;
		}
	}
	
	/**
	 * Left empty so that cancel keeps the winning slice lit. The timeout path calls the base
	 * version directly.
	 */
	@Override
	protected void hideAllFrames() {
	}
}
