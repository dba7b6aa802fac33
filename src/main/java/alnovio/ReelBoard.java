/*
 * Abstract board of five reel columns placed side by side, each a cell width plus a gap apart.
 * Subclasses fill reels in createColumns, which the constructor calls before sizing. Symbol ids
 * pass through the icons manager into one flat grid, and each column indexes that grid for itself.
 * The board also steps through pay lines and owns a repeating timer that startIconAnimation
 * creates and stopIconTimer closes, with a period set by the first icon frame's fps.
 */
package alnovio;

import com.telletia.infra.engine.components.StageView;

public abstract class ReelBoard extends UiGroup implements TwoStepListener, SocialEventListener {
	
	protected ReelColumn[] reels;
	protected RepeatingTimer iconTimer;

	/**
	 * Marks that no pay lines are set; -1 means lines are set but none is shown yet.
	 */
	private final int unsetValue = Integer.MIN_VALUE;
	private final String areaLabel = "Icon Area";
    public int lineIndex;
    
    protected int[][] payLines;

	protected BaseSlotGame reelState;
    protected IconsManager symbolSet;


    public ReelBoard(StageView stageView, BaseSlotGame model, IconsManager iconsManager) {
		super(stageView);

        lineIndex = unsetValue;
        payLines = null;
		reelState = model;
		setName(areaLabel);
		symbolSet = iconsManager;
        createColumns();
        // Width is five cells plus four gaps, so a cell of 100 and a gap of 10 give 540; height is
        // five cell heights.
        setSize((reelState.getViewport().getCellWidth() * 5) + (reelState.getViewport().getGap() * 4), reelState.getViewport().getCellHeight() * 5);
	}
	
	@Override
	public void layoutChildren() {
		// Expects createColumns to have filled at least five columns.
		for(int i = 0; i < 5; i++) {
			addChild(reels[i]);
		}
	}

	@Override
	public void layout(ScreenResolution resolution) {
		layoutColumns();
	}
	
	/**
	 * Each column receives the whole laid-out array and picks its own entries from it: reelIndex,
	 * plus five for each row.
	 */
	public void setSymbols(int[] iconIds) {
		ActionEntry[] newIcons = symbolSet.layoutReels(iconIds);
		for (int i = 0; i < 5; i++) {
			reels[i].setSymbols(newIcons);
		}		
	}

    public IconsManager getIconsManager() {
        return symbolSet;
    }
    
    public ReelColumn getColumn(int columnIndex) {
    	if(columnIndex>=0 && reels != null && columnIndex < reels.length) {
    		return reels[columnIndex];
    	}
    	return null;
    }
    
    public float[] getColumnPosition(int index) {
    	float[] position = new float[2];
    	// Same x as layoutColumns; y sits two cell heights down, the offset playWinGlow also uses.
    	position[0] = index * (reelState.getViewport().getCellWidth() + reelState.getViewport().getGap());
    	position[1] = 2 * reelState.getViewport().getCellHeight();
    	return position;
    }
    
    public void setPayLines(int[][] lines) {

    	// With null or empty lines the index is reset and payLines is cleared.
    	if (lines == null || lines.length == 0) {
    		this.lineIndex = unsetValue;
    		this.payLines = null;
    	} else {
    		this.payLines = lines;
    		lineIndex = -1;
    	}

    }
    
    /**
     * Hides glows without stopping the timer, then advances cyclically, so with three lines index
     * 2 wraps to 0.
     */
    public void nextLine() {
		if (payLines != null) {
	    	endSpin(false);
    		lineIndex++;
        	if (lineIndex >= payLines.length)
        		lineIndex = 0;
        	resumeTimer();
        }
    }
    
    public void resumeTimer() {
    	if (iconTimer != null && !iconTimer.isRunning()) {
    		iconTimer.restart();
    	}
    }
	
	public void endSpin(boolean stopTimer) {
		// Needs iconTimer to exist. Clearing payLines makes later nextLine calls do nothing.
		if (stopTimer) {
			iconTimer.stopTimer();
			payLines = null;
		}
		for (int i=0; i < reels.length; i++) {	
			reels[i].hideGlows();
		}
	}
    
    protected void layoutColumns() {
		for(int i=0; reels != null && i < 5; i++) {
			reels[i].setPosition(i * (reelState.getViewport().getCellWidth() + reelState.getViewport().getGap()), 0);
		}
	}

    protected abstract void createColumns();
    
    public void onStateChanged(IconMode mode) {
		for (int i = 0; i < reels.length; i++) {
			reels[i].onStateChanged(mode);
		}
	}

	/**
	 * Each value is a cell number in a five-column grid read row by row, so 12 gives column 2, row
	 * 2. The result holds one row per column, or -1 where no cell was hit, and a later cell in the
	 * same column overwrites an earlier one. Null input returns null and plays no glow.
	 */
	public int[] highlightSymbols(int[] pixelIndexes) {
		int[] symbolArr = null;
		if (pixelIndexes != null) {
			symbolArr = new int[reels.length];
            for (int i = 0; i < symbolArr.length; i++) {
                symbolArr[i] = -1;
            }
			for(int i = 0; i < pixelIndexes.length; i++) {
				int col = pixelIndexes[i] % 5;
				int row = pixelIndexes[i] / 5;
				symbolArr[col] = row;
				reels[col].playWinGlow(row);
			}
		}
		return symbolArr;
	}

    public void setColumnActive(int column, boolean active) {
        if(column>=0 && column<reels.length) {
            reels[column].setVisible(active);
        }
    }

    public abstract void onWinComplete();

	protected abstract void onClick(ViewEvent event);
	
	@Override
	public void onEvent(Event event) {
		
		switch(event.getMacroType2()) {
		case 5: // view event
			onClick((ViewEvent)event);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Period is 1000 / fps milliseconds, so 20 fps gives 50 ms; fps must be positive. An existing
	 * timer is kept.
	 */
	private void createIconTimer() {
        if(iconTimer == null) {
    		iconTimer = new RepeatingTimer(stageView);
    		iconTimer.setDispatcherName("Icon Animation Timer");
    		iconTimer.addListener(ViewEventType.SCHEDULE, this);
    		int fps = getIconsManager().getIcon(0).frames.get(0).fps;
    		iconTimer.configure(1000 / fps, 0);
        }
	}
	
	/**
	 * Closes and drops the timer so the next startIconAnimation builds a fresh one, then stops
	 * every column's glows.
	 */
	public void stopIconTimer() {
		
		if (iconTimer != null) {
			iconTimer.close3();
			iconTimer = null;
		}
		if (reels != null) {
			for (int i = 0; i < reels.length; i++) {
				reels[i].stopGlows();
			}
		}
	}
	
	public void startIconAnimation() {
    	createIconTimer();
        layoutColumns();
        if (reels != null) {
        	for (int i = 0; i < reels.length; i++) {
    			reels[i].restartGlows();
    		}
        }
    }

	@Override
	public void releaseAssets() {
		for (int i=0; i < reels.length; i++) {	
			reels[i].releaseAssets();
		}
	}
    
    @Override
    public void reloadAssets() {
		// Reuses the last spin's symbols, or the game's default symbols when the spin result has
		// none.
		int[] triple = (reelState.spinResult.symbols != null ? reelState.spinResult.symbols  
															: reelState.getGameState().defaultSymbols);
    	// Shared reel assets are reloaded before setSymbols rebuilds the columns' frames from
    	// them.
    	reelState.symbolGrid.reels.reloadAssets();
		setSymbols(triple);
		for (int i=0; i < reels.length; i++) {	
			reels[i].reloadAssets();
		}
	}
}
