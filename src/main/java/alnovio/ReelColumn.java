/*
 * One reel column of six cells. It keeps its column's symbol entries and one fade-out player per
 * cell that shows that symbol's frames. When glow is enabled it also owns a glow image and an
 * event chain: glowIn finishes, a glow timer runs, then glowOut plays and hides the image. The
 * board drives the column through setSymbols, playWinGlow, hideGlows, stopGlows and restartGlows.
 */
package alnovio;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.telletia.infra.engine.components.StageView;
import com.telletia.slotmachines.application.SlotMachinesApplication;

public class ReelColumn extends UiGroup implements TwoStepListener, SocialEventListener{

    protected ReelBoard reelBoard;
    BaseSlotGame reelState;
    protected int reelIndex;
    /**
     * Keyed by row, 0 to 5.
     */
    protected SparseArray<FadeOutEffect> glowFades;

    private final String reelIdPrefix = "reelID_";
    private final String glowInLabel = "Glow Animation IN";
    private final String glowTimerLabel = "Glow Active Timer";

    private final int glowFadeMs = 300;                                
    private final int glowTimerMs = 500;
    
    ActionEntry[] symbols;
    protected BitmapActor glowGroup;
    protected TweenAnimation glowIn;
    protected TweenAnimation glowOut;
    RepeatingTimer glowTimer;
    
    public ReelColumn(StageView stageView, BaseSlotGame slot, ReelBoard gameField, int index) {
        super(stageView);

        reelState = slot;
        symbols = new ActionEntry[6];
        glowFades = new SparseArray<FadeOutEffect>();
        reelBoard = gameField;
        reelIndex = index;

		IconsManager manager = gameField.getIconsManager();
        // Every cell player is sized from the first bitmap of the manager's icon 5, so all cells
        // share that size.
        SlotIcon wild = manager.getIcon(5);
        
        for (int i = 0; i < 6; i++) {
        	FadeOutEffect child = new FadeOutEffect(stageView, wild.bitmaps.get(0)[0].getWidth(),
        							wild.bitmaps.get(0)[0].getHeight());
			child.disablePlayback();			
			glowFades.put(i, child);
		}

        setName(reelIdPrefix + index );
        // Height covers six cells, one per row.
        setSize(gameField.reelState.getViewport().getCellWidth(),gameField.reelState.getViewport().getCellHeight()* 6);

        if(reelState.getGameState().glowEnabled) {
	        glowGroup = new BitmapActor(stageView);
	        // 1x1 placeholder; playWinGlow loads the real bitmap the first time it runs.
	        glowGroup.setSize(1,1);
	        glowGroup.setVisible(false);
	        
	        glowIn = new TweenAnimation(stageView, glowGroup);
			glowIn.setName(glowInLabel);
			glowIn.setDuration(glowFadeMs);
			glowIn.startSize = 0.0f;
			glowIn.endSize = 1;
			
			glowOut = new TweenAnimation(stageView, glowGroup);
			glowOut.setName("Glow Animation OUT");
			glowOut.setDuration(glowFadeMs);
			glowOut.startSize = 1;
			glowOut.endSize = 0.0f;
			
			createGlowTimer();
        }
        
        reelState.addChildPart(this);
    }
    
    /**
     * Keeps an existing timer; stopGlows nulls it so this can build a new one.
     */
    private void createGlowTimer() {
        if(glowTimer == null) {
    	    glowTimer = new RepeatingTimer(stageView);
    	    glowTimer.setDispatcherName(glowTimerLabel);
    	    glowTimer.configure(glowTimerMs, 1);
        }
	}


    /**
     * Advances this cell's player by one frame.
     */
    public void resetGlow(int position) {
        FadeOutEffect animation = glowFades.get(position);
        animation.nextFrame();
    }

    public void setSymbols(ActionEntry[] newIcons) {

        for (int i=0; i < 6; i++) {
            // Entries are laid out row by row, five per row, so column 2, row 3 reads index 17,
            // and newIcons needs at least 30 entries. Each player's frames are the bitmaps at the
            // entry's index within its icon.
            symbols[i] = newIcons[ reelIndex + i * 5];
            glowFades.get(i).setFrames(false, symbols[i].link.bitmaps.get(symbols[i].index));
        }
    }

	@Override
	protected void layoutChildren() {
		
        for (int i = 0; i < glowFades.size(); i++) {
            addChild(glowFades.get(i));
        }
        if(glowGroup != null) {
            addChild(glowGroup);
        }
	}

	@Override
	protected void layout(ScreenResolution resolution) {
	
	}

    public void layoutGlows() {
        for (int i = 0; i < 6; i++) {
            // Cells are stacked one cell height apart from the top.
            glowFades.get(i).setPosition(0, reelBoard.reelState.getViewport().getCellHeight() * i);
            glowFades.get(i).setVisible(true);
        }
    }

    public void hideGlows() {
        for(int i = 0; i < glowFades.size(); i++) {
            glowFades.get(i).reset();
        }
    }

    public void playWinGlow(int cellNumber) {
        if(glowGroup == null) {
            return;
        }
        
    	// still the 1x1 placeholder: load the glow bitmap on first use
    	if(glowGroup.getScaledWidth() == 1) {
    		Bitmap bitmap = SlotMachinesApplication.getSlotsInstance().getRenderer().loadBitmap(186, false);
        	glowGroup.setBitmap(bitmap, true, "");
    	}
    	
        // Row offset of two cells, matching ReelBoard.getColumnPosition, so row 1 puts the glow
        // three cell heights down. The FINISHED listener starts the timer step in onViewEvent.
        int y = cellNumber + 2;
        glowGroup.setAlignment(0, reelState.getViewport().getCellHeight() * y, HAlign.LEFT, VAlign.TOP);
        glowIn.addListener(ViewEventType.FINISHED, this);
        glowIn.resetToStart();
        glowGroup.setVisible(true);
        glowIn.start();

    }

	public void onStateChanged(IconMode mode) {}

	/**
	 * Drops the glow timer; restartGlows, or the next glowIn finish, recreates it.
	 */
	public void stopGlows() {
		for(int i = 0; glowFades!= null && i < glowFades.size(); i++) {
            glowFades.get(i).reset();
        }
		if (glowGroup != null && glowGroup.isVisible()) {
			glowIn.stop();
			glowOut.stop();
	        glowGroup.setVisible(false);
		}
		if(glowTimer != null) {
    	    if(glowTimer.isRunning())
    	    	glowTimer.stopTimer();
    	    glowTimer = null;
        }
	}
	
	public void restartGlows() {
		layoutGlows();
		createGlowTimer();
	}

	@Override
	public void onEvent(Event event) {
				
		switch(event.getMacroType2()) {
		case 5: // view event
			onViewEvent((ViewEvent)event);
			break;
		default:
			break;
		}
		
	}
	
	private void onViewEvent(ViewEvent event) {
			
			switch (event.getType11()) {
			case FINISHED:
					// When glowIn ends, the timer is recreated if stopGlows dropped it and is then
					// restarted. The timer's finish starts glowOut, and glowOut's finish hides the
					// glow.
					if (event.getTarget().getKey().equals(glowInLabel)) {
						glowIn.onUpdate();
                        createGlowTimer();
						glowTimer.addListener(ViewEventType.FINISHED, this);
						glowTimer.restart();
					} else if(event.getTarget().getKey().equals("Glow Animation OUT")) {
						glowOut.onUpdate();
						glowGroup.setVisible(false);
					} else if (event.getTarget().getKey().equals(glowTimerLabel)) {
						glowTimer.onUpdate();
						glowOut.addListener(ViewEventType.FINISHED, this);
						glowOut.resetToStart();
						glowOut.start();
					}
					break;
				default:
					break;
			}
			
	}

	@Override
	public void releaseAssets() {
        for(int i = 0; i < glowFades.size(); i++) {
            glowFades.get(i).releaseBitmap();
        }
        if (glowGroup != null) {
        	glowGroup.releaseBitmap();
        }
	}
	
	@Override
	public void reloadAssets() {
		// Only the glow bitmap is reloaded here; the fade players get their frames back because
		// ReelBoard.reloadAssets calls setSymbols first.
		if (glowGroup != null) {
        Bitmap bitmap = SlotMachinesApplication.getSlotsInstance().getRenderer().loadBitmap(186, false);
    	glowGroup.setBitmap(bitmap, true, "");
		}
	}
}
