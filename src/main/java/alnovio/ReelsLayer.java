/*
 * Symbol grid that pairs a ReelIconsView with a WinLinesView. It maps a win to the win-animation
 * mode and anything else to static icons, and gives RoundScene calls to show lines and to start a
 * cascade.
 */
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
	protected void createComponents() {
		reels = new ReelIconsView(stageView, (RoundScene)game, iconsManager);
		winLines = new WinLinesView(stageView, (RoundScene)game);
	}

	@Override
	protected void applyWinMode(boolean win) {
		if (win) {
			reels.setIconMode(IconMode.ICON_MODE_WIN_ANIMATION);
		} else {
			reels.setIconMode(IconMode.ICON_MODE_STATIC);
		}
	}
	
	public void showLines() {
		winLines.setMode(LinesMode.LINES_MODE_SHOW_LINES);
	}

    public void cascadeIcons() {
        ((ReelIconsView)reels).startCascade();
    }
}
