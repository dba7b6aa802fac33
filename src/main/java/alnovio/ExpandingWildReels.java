/*
 * Blurred reel stage whose controller is a SpriteGroup, so expand can pass a wild's column and row
 * to the group's activateBubble.
 */
package alnovio;

import com.telletia.infra.engine.components.StageView;

public class ExpandingWildReels  extends BlurReelStage {
	
	public ExpandingWildReels(StageView holder, ExpandingWildGame game, IconsManager symbolSet) {
		super(holder, game, symbolSet);
	}

	@Override
	protected void createController(StageView holder,BaseSlotGame game, IconsManager symbolSet) {
		reelBoard = new SpriteGroup(holder, (ExpandingWildGame)game, symbolSet);
	}

	/**
	 * reelBoard is the SpriteGroup created in createController.
	 */
	public void expand(int col, int row, boolean notifyGame) {
		((SpriteGroup) reelBoard).activateBubble(col, row, notifyGame);
	}
}
