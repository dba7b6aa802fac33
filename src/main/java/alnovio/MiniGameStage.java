/*
 * Reel grid for MiniGameScene2: it builds blur reels and win lines bound to that scene, and
 * switches the icon mode by win-display mode.
 */
package alnovio;

import com.telletia.infra.engine.components.StageView;

public class MiniGameStage extends SymbolGrid
{
	public MiniGameStage(StageView view, MiniGameScene2 scene)
	{
		super(view, scene);
	}

	  @Override
	  protected void applyWinMode(boolean indicatorOnly)
	  {
	    // True animates winning icons and shows the lines; false makes icons static and leaves the
	    // lines mode as it is.
	    if (indicatorOnly)
	    {
	      reels.setIconMode(IconMode.ICON_MODE_WIN_ANIMATION);
	      winLines.setMode(LinesMode.LINES_MODE_SHOW_LINES);
	    }
	    else
	    {
	      reels.setIconMode(IconMode.ICON_MODE_STATIC);
	    }
	  }
	  
	  @Override
	  protected void createComponents()
	  {
	    reels = new BlurReelStage(stageView, (MiniGameScene2)this.game, this.iconsManager);
	    winLines = new WinLinesView2(stageView, (MiniGameScene2)this.game);
	  }
	  
	public void showWinAnimation()
	{
		((BlurReelStage)reels).resetReels();
	}
}
