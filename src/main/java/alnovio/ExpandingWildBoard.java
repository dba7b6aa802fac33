/*
 * Mini-game stage that builds ExpandingWildReels and a ColorPathRenderer for win lines, and
 * forwards expand calls to the reels and selected reel ids to the renderer.
 */
package alnovio;

import com.telletia.infra.engine.components.StageView;

public class ExpandingWildBoard extends MiniGameStage {
	
	public ExpandingWildBoard(StageView holder, ExpandingWildGame game) {
		super(holder,game);		
	}

	@Override
	protected void createComponents() {
		reels = new ExpandingWildReels(stageView, (ExpandingWildGame)game, iconsManager);
		winLines = new ColorPathRenderer(stageView, (ExpandingWildGame) game);
	}

	public void expand(int col, int row, boolean notifyGame) {
		((ExpandingWildReels)reels).expand(col, row, notifyGame);
	}

	public void setPositions(int[] posArray) {
			((ColorPathRenderer) winLines).setSelectedSteps(posArray);
	}
}
