package alnovio;

import com.telletia.infra.engine.components.StageView;

import java.util.ArrayList;

public class ReelIconsView extends BaseStage {

	public ReelIconsView(StageView parent, RoundScene scene, IconsManager iconsManager) {
		super(parent, scene, iconsManager);
	}
	
	@Override
	protected void createLines(StageView parent, BaseSlotGame scene, IconsManager iconsManager) {
		cascadeReels = new CascadeReels(parent, (RoundScene)scene, iconsManager);
	}

	@Override
	public void layoutChildren() {
		addChild(cascadeReels);
	}

	@Override
	public void layout(ScreenResolution res) {
		// Cascade reels sit two viewport heights above this view; restoreLines puts them back at
		// the same offset.
		cascadeReels.setPosition(positionX, positionY - scene.getViewport().getHeight()*2);
	}

	@Override
	protected void onInit() {
	}

	@Override
	public void resetLines() {
		super.resetLines();
		((CascadeReels)cascadeReels).finishAllColumns();
	}

    public void startCascade() {
        setIconMode(IconMode.ICON_MODE_CASCADING);
    }

	@Override
	public void setIconMode(IconMode iconMode) {

		// The old mode is kept before switching. onStateChanged runs after every case.
		previousIconMode=this.iconMode;
		this.iconMode=iconMode;
		switch (iconMode) {
		case ICON_MODE_CASCADING: {
			cascadeReels.setPayLines(reelHighlights);
			scene.playSound(303, false, null);
            ((CascadeReels)cascadeReels).startIcons();
            break;
		}

		case ICON_MODE_STATIC:
			stoppedFlag=false;
			cascadeReels.endSpin(true);
            break;

		case ICON_MODE_START_SPIN:
			startedFlag=false;
			cascadeReels.endSpin(true);
			((CascadeReels)cascadeReels).createIconTimer();
            break;

		case ICON_MODE_STOPPING:
			((CascadeReels)cascadeReels).createIconTimer();
			scene.playSound(302, false, null);
            break;

        case ICON_MODE_WIN_ANIMATION:
            // Integer.MIN_VALUE marks the index as unset.
            cascadeReels.unsetIndex = Integer.MIN_VALUE;
            cascadeReels.setPayLines(reelHighlights);
			break;
		}
		
		cascadeReels.onStateChanged(iconMode);
	}
	
	@Override
	protected void handleTimer(ViewEvent event) {
	}

	/**
	 * Keeps, for each win line, only the symbol indices flagged as cascaded. For example, indices
	 * {3,7,11} with flags {true,false,true} give {3,11}. Null clears the highlights. Non-null
	 * results must be CascadeWinLine instances.
	 */
	@Override
	public void setReelResults(ReelSymbol[] results) {
		if (results != null) {
			CascadeWinLine[] winLines = (CascadeWinLine[]) results;
			ArrayList<Integer> indices = new ArrayList<Integer>();
			int[][] data = new int[winLines.length][];
			for (int i = 0; i < winLines.length; ++i) {
				for (int j = 0; j < winLines[i].cascaded.length; ++j) {
					if (winLines[i].cascaded[j]) {
						indices.add(winLines[i].symbolIndices[j]);
					}
				}
				data[i] = new int[indices.size()];
				for (int j = 0; j < indices.size(); ++j) {
					data[i][j] = indices.get(j);
				}
				// The list is reused for each line, so it is cleared to keep lines from mixing.
				indices.clear();
			}
			reelHighlights = data;
		} else {
			reelHighlights = null;
		}
	}

    /**
     * Switches to static mode first, then stops the icon timer.
     */
    @Override
    public void stopLines() {
        setIconMode(IconMode.ICON_MODE_STATIC);
        cascadeReels.stopIconTimer();
    }

    @Override
    public void restoreLines() {
        cascadeReels.startIconAnimation();
        cascadeReels.setPosition(positionX, positionY - scene.getViewport().getHeight()*2);
    }
}
