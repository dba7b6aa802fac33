/*
 * Slot scene that plays a spin's cascade steps one at a time. startPayoutAnimation takes the first
 * step from spinResult.cascades into currentRound and shows its lines. WinLinesView then calls
 * loadAssetBitmaps to cascade the icons. ensureFreeSpinTimers credits the step's win and takes the
 * next step, or, when no steps remain, finishes through onGameEntered, which sets the final
 * balance and clears currentRound.
 */
package alnovio;

import com.telletia.infra.activities.GameGenActivity;
import com.telletia.infra.engine.components.StageView;

/**
 * Scene implementation for round based game.
 */
public class RoundScene extends BaseSlotGame {
	
	private CascadeStep currentRound;

	public RoundScene(GameGenActivity activity, TableData tableData) {
		super(activity, tableData);
	}

	@Override
	protected void onCreateLayers(StageView parent) {
		symbolGrid = new ReelsLayer(parent, this);
	}

    @Override
    protected void onSetupLayers(StageView parent) {
    }
    
    @Override
	protected long getSpinDelay(int spinParams) {
    	// A delay of 2000 ms when spinParams is positive, and 300 ms otherwise.
    	return spinParams>0 ? 2000 : 300;
    }

    @Override
    protected void onSpinStarted() {
    }
    
    @Override
	protected void prepareWinDisplay() {
		SoundManager.INSTANCE.releaseMusic(SoundCommand.PAUSE);
		super.prepareWinDisplay();
    }

	@Override
	protected void playEndRoundSound() {
		AppLog.warnTagged("FLOW", "playEndRoundSound");
		// During free spins, a round with zero payout gets an extra effect on top of the end
		// sound.
		if (SpinState.getFreeSpins()>0 && spinResult.getTotalPayout()==0) {
			SoundManager.INSTANCE.playEffect(105, false, null);
		}
		SoundReleaseCallback callback = new RoundDelayCallback(this);
		// The threshold is half of maxBet*maxLines; with 5 and 20 that is 50, so a payout of 40
		// plays 102 and a payout of 60 plays 101.
		if (spinResult.getTotalPayout() < maxBet*maxLines*0.5f) {
			playSound(102, false, callback);
		} else {
			playSound(101, false, callback);
		}
	}

	/**
	 * Returns true, after showing the lines again, only while a cascade step is in progress;
	 * onSpinFinished then skips onGameEntered.
	 */
	private boolean ensureAutoSpinTimer() {
		boolean result = false;

        if (currentRound != null) {
            ((ReelsLayer)symbolGrid).showLines();
            result = true;
        }
		return result;
	}

    public void loadAssetBitmaps() {
        ((ReelsLayer) symbolGrid).cascadeIcons();
    }

    public void ensureFreeSpinTimers() {
		if (currentRound.totalWin>0) {
			betPanel.setWin(currentRound.totalWin);
			// The step's win is added to the target credits, so the credits rise step by step
			// before the final balance is set.
			reelController.setCredits(
					reelController.getTargetCredits()+currentRound.totalWin,
					false,
					false);
		}
		// Takes the next step and shows its lines, or ends the round once the list is empty.
		if (!spinResult.cascades.isEmpty()) {
			currentRound = spinResult.cascades.remove(0);
			symbolGrid.setWinLines(currentRound.winLines);
            ((ReelsLayer)symbolGrid).showLines();
        } else {
			onGameEntered(true);
		}
	}

    public CascadeStep ensurePopupDelayTimer() {
        return currentRound;
    }

    @Override
    protected void onSpinFinished() {
		if (!ensureAutoSpinTimer()) {
			onGameEntered(spinResult.getTotalPayout()>0);
		}
    }
	
	@Override
	protected void onGameEntered(boolean autoHide) {
		betPanel.setWin(spinResult.getTotalPayout());
		// The call differs by whether a cascade step was active, and that step is cleared
		// afterwards.
		if (currentRound!=null) {
			reelController.setCredits(
					spinResult.balance,
					true,
					true);
			currentRound=null;
		} else {
			reelController.setCredits(
					spinResult.balance,
					false,
					true);
		}

        super.onGameEntered(autoHide);
	}

	@Override
	protected void startPayoutAnimation() {
		// With no cascades, the default payout runs. Otherwise the first step is taken and its win
		// is shown; ensureFreeSpinTimers credits it when the step ends.
		if (spinResult.cascades==null || spinResult.cascades.isEmpty()) {
			super.startPayoutAnimation();
		} else {
			currentRound = spinResult.cascades.remove(0);
			if (currentRound.totalWin>0) {
				betPanel.setWin(currentRound.totalWin);
			}
			if (currentRound.winLines.length > 0) {
                symbolGrid.setWinLines(currentRound.winLines);
                payoutAnimCount += currentRound.winLines.length;
			} else {
				// A step with no lines clears the grid's win lines.
				symbolGrid.setWinLines((ReelSymbol[]) null);
			}
		}
	}

	@Override
	public boolean isSpinnable() {
		return true;
	}
}
