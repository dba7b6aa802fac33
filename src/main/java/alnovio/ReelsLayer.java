package alnovio;

import com.telletia.infra.engine.components.StageView;

/**
 * Handles spinning reels.
 */
public class ReelsLayer extends SymbolGrid {

	public ReelsLayer(StageView parent, RoundScene scene) {
		super(parent, scene);
	}
	
	@Override
	protected void createChildren() {
		// Both children cast the scene to RoundScene, so this layer needs a RoundScene.
		reelIcons = new ReelIconsView(stageView, (RoundScene)scene, iconsManager);
		winLines = new WinLinesView(stageView, (RoundScene)scene);
	}

	@Override
	protected void updateIconMode(boolean win) {
		if (win) {
			reelIcons.setIconMode(IconMode.ICON_MODE_WIN_ANIMATION);
		} else {
			reelIcons.setIconMode(IconMode.ICON_MODE_STATIC);
		}
	}
	
	public void showLines() {
		winLines.setMode(LinesMode.LINES_MODE_SHOW_LINES);
	}

    /**
     * Called after the shown lines finish, to start the icon cascade.
     */
    public void cascadeIcons() {
        ((ReelIconsView)reelIcons).startCascade();
    }
}
