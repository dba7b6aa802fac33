package alnovio;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Start-up flicker that toggles each slice in turn before the wheel settles.
 */
public class InitReelTask extends ReelAnimationTask {
	
	public InitReelTask(WheelOfFortuneDialog host) {
		super(host, ReelState.INIT);
	}
	
	@Override
	protected void tick() {
		ImageView randomFrame = host.getSliceImages().get(frameIndex);
		if (randomFrame.getVisibility() == View.INVISIBLE) {
			randomFrame.setVisibility(View.VISIBLE);
			
		} else {
			randomFrame.setVisibility(View.INVISIBLE);
		}
		frameIndex += 1;
		
		if (frameIndex > (host.getSliceImages().size() - 1)) {
			frameIndex = 0;
		}
		
		// tickCount reaches 24 on the 25th tick. cancel runs first so the frames are reset before
		// the next task takes over.
		if (tickCount >= 24) {
			cancel();
			// Free rounds left on the current spin go straight to free spins. Otherwise the idle
			// effect starts after 5 s and steps every 300 ms.
			if (host.getCurrentSpin().miniGameFreeRounds > 0) {
				host.getResultImage().setVisibility(View.INVISIBLE);
				
				TextView spinsLeft = host.getSpinsLeftText();
				spinsLeft.setVisibility(View.VISIBLE);
				host.animateSpinsLeft();
				
				host.startSpin(ReelState.FREE_SPINS);
				
			} else {
				IdleReelTask idle = new IdleReelTask(host);
				host.setPendingTask(idle);
				host.getAnimTimer().scheduleAtFixedRate(idle, 5000, 300);
			}
		}
	}
}
