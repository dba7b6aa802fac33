/*
 * Mini-game scene that, after a spin, expands wilds on the reels listed in
 * spinResult.expandedReelIds and waits for them to finish. pendingExpansions counts expansions
 * still playing; loadAssetBitmaps, called as each expand sprite finishes, lowers it and at zero
 * starts free-spin timers or calls onGameEntered.
 */
package alnovio;

import com.telletia.infra.activities.GameGenActivity;
import com.telletia.infra.engine.components.StageView;

public class ExpandingWildGame extends MiniGameScene2 {

	private int pendingExpansions;

	public ExpandingWildGame(GameGenActivity activity, TableData table) {
		super(activity, table);
	}

	@Override
	protected void onCreateLayers(StageView holder) {
		symbolGrid = new ExpandingWildBoard(holder, this);
	}

	/**
	 * On each listed reel the wild's row is the first of the three rows whose symbol at j * 5 +
	 * reel is 0; only the first reel passes true, so sounds play once.
	 */
	private boolean checkAutoOffer() {
		if(spinResult.expandedReelIds!=null){
			pendingExpansions = spinResult.expandedReelIds.length;
			((ExpandingWildBoard) symbolGrid).setPositions(spinResult.expandedReelIds);
			for(int i=0;i<spinResult.expandedReelIds.length;i++){
				for (int j = 0; j < 3; j++) {
					if(spinResult.symbols[j*5+spinResult.expandedReelIds[i]]==0){
						((ExpandingWildBoard) symbolGrid).expand(spinResult.expandedReelIds[i],j, i==0);
						break;
					}
				}
			}
			return true;
		}

		((ExpandingWildBoard) symbolGrid).setPositions((int[]) null);
		pendingExpansions = 0;
		return false;
	}

	public void loadAssetBitmaps() {
		pendingExpansions--;
		if(pendingExpansions==0){
			if(!ensureFreeSpinTimers()){
				// Setting -1 keeps later calls from reaching zero again.
				pendingExpansions = -1;
				onGameEntered(true);
			}
		}
	}

	@Override
	protected void onSpinFinished() {
		if(!showWheelOffer()){
			if(!checkAutoOffer()){
				if(!ensureFreeSpinTimers()){
					onGameEntered(spinResult.getTotalPayout() > 0);
				}
			}
		}
	}

	@Override
	public void onSpinIdle() {
		if(!checkAutoOffer()){
			if(!ensureFreeSpinTimers()){
				onGameEntered(spinResult.getTotalPayout() > 0);
			}
		}
	}
}
