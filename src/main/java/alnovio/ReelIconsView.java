/*
 * Reel stage that drives a CascadeReels board. It turns icon-mode changes into board calls and
 * sounds, and turns cascade win lines into per-line arrays of the cascaded cell indices, kept in
 * payLines. setReelData has to run before the cascading or win-animation modes, because those
 * modes hand payLines to the board. setIconMode records the previous mode, acts on the new one,
 * and then passes it to onStateChanged for every mode.
 */
package alnovio;

import com.telletia.infra.engine.components.StageView;

import java.util.ArrayList;

public class ReelIconsView extends BaseStage {

	public ReelIconsView(StageView parent, RoundScene scene, IconsManager iconsManager) {
		super(parent, scene, iconsManager);
	}
	
	@Override
	protected void createController(StageView parent, BaseSlotGame game, IconsManager iconsManager) {
		// reelBoard is always a CascadeReels here, and the casts in resetLines and setIconMode
		// rely on that.
		reelBoard = new CascadeReels(parent, (RoundScene)game, iconsManager);
	}

	@Override
	public void layoutChildren() {
		addChild(reelBoard);
	}

	@Override
	public void layout(ScreenResolution res) {
		// Cascade reels sit two viewport heights above this view; activate puts them back at
		// the same offset.
		reelBoard.setPosition(positionX, positionY - game.getViewport().getHeight()*2);
	}

	@Override
	protected void createAnimations() {
	}

	@Override
	public void resetLines() {
		super.resetLines();
		((CascadeReels)reelBoard).finishAllColumns();
	}

    public void startCascade() {
        setIconMode(IconMode.ICON_MODE_CASCADING);
    }

	@Override
	public void setIconMode(IconMode iconMode) {

		// The old mode is saved before it is overwritten, so previousIconMode always trails by one
		// call.
		previousIconMode=this.iconMode;
		this.iconMode=iconMode;
		switch (iconMode) {
		case ICON_MODE_CASCADING: {
			reelBoard.setPayLines(payLines);
			game.playSound(303, false, null);
            ((CascadeReels)reelBoard).startIcons();
            break;
		}

		case ICON_MODE_STATIC:
			active=false;
			reelBoard.endSpin(true);
            break;

		case ICON_MODE_START_SPIN:
			started=false;
			reelBoard.endSpin(true);
			((CascadeReels)reelBoard).createIconTimer();
            break;

		case ICON_MODE_STOPPING:
			((CascadeReels)reelBoard).createIconTimer();
			game.playSound(302, false, null);
            break;

        case ICON_MODE_WIN_ANIMATION:
            reelBoard.lineIndex = Integer.MIN_VALUE;
            reelBoard.setPayLines(payLines);
			break;
		}
		
		reelBoard.onStateChanged(iconMode);
	}
	
	@Override
	protected void onEvent(ViewEvent event) {
	}

	@Override
	public void setReelData(ReelSymbol[] results) {
		if (results != null) {
			// The array must really be a CascadeWinLine[], or the cast throws; for a line with
			// cascaded {true,false,true} and cells {4,7,9}, the result for that line is {4,9}.
			CascadeWinLine[] winLines = (CascadeWinLine[]) results;
			ArrayList<Integer> indices = new ArrayList<Integer>();
			int[][] data = new int[winLines.length][];
			for (int i = 0; i < winLines.length; ++i) {
				for (int j = 0; j < winLines[i].cascaded.length; ++j) {
					if (winLines[i].cascaded[j]) {
						indices.add(winLines[i].cells[j]);
					}
				}
				data[i] = new int[indices.size()];
				for (int j = 0; j < indices.size(); ++j) {
					data[i][j] = indices.get(j);
				}
				// The shared list is emptied so that each line collects only its own indices.
				indices.clear();
			}
			payLines = data;
		} else {
			payLines = null;
		}
	}

    @Override
    public void dispose() {
        // The board is set to static before its icon timer is stopped.
        setIconMode(IconMode.ICON_MODE_STATIC);
        reelBoard.stopIconTimer();
    }

    @Override
    public void activate() {
        reelBoard.startIconAnimation();
        reelBoard.setPosition(positionX, positionY - game.getViewport().getHeight()*2);
    }
}
