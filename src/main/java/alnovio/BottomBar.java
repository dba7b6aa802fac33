/*
 * Builds the slot game's bottom control strip: a background, six buttons and two spin-count
 * windows. Their layout comes from BottomBarLayout, and their visibility and enabled state follow
 * the spin mode read from SpinState. Clicks on the inner buttons arrive through onEvent and are
 * routed to stage actions by button name. Lines and coins are kept only as the text shown on their
 * items and are parsed back when the total bet is needed. The bar and each item register with the
 * stage through addChildPart, which lets the stage call releaseAssets and reloadAssets on them.
 */
package alnovio;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.telletia.infra.engine.components.StageView;
import com.telletia.slotmachines.application.SlotMachinesApplication;

public class BottomBar extends UiGroup implements
        Dismissible, TwoStepListener, FragmentEventListener {

    public static final int LIME_COLOR = Color.argb(255, 171, 255, 41);
    public static final int SKY_COLOR = Color.argb(255, 103, 230, 255);

    private TweenAnimation enterAnimation;

    BottomBarItem linesItem;
    BottomBarItem coinsItem;
    BottomBarItem betMaxItem;
    BottomBarItem spinItem;
    BottomBarItem stopItem;
    private BottomBarItem freeSpinItem;
    BitmapActor background;
    private FreeSpinWindow freeSpinsLeftWindow;
    private FreeSpinWindow autoSpinsLeftWindow;
    /**
     * Width used for layout: the renderer width when the stage offset is non-negative, otherwise
     * the stage's indicator width.
     */
    int screenWidth;
    /**
     * Last applied spin mode; refreshPanelVisibility3 compares against it to skip repeated calls.
     */
    private int spinMode;
    private BottomBarLayout layout;

    private BaseSlotGame stage;

    public BottomBar(StageView stageView, BaseSlotGame stage) {
        super(stageView);
        this.stage = stage;
        this.enabled = true;

        background = new BitmapActor(stageView);

        Bitmap bitmap = this.stage.getAssetBitmap(6);
        background.setBitmap(bitmap, true, "");
        // A negative stage offset means the bar spans only the indicator width instead of the full
        // renderer width.
        if (this.stage.offsetX >= 0) {
    		screenWidth = SlotMachinesApplication.getSlotsInstance().getRenderer().getWidth();
    	}
    	else {
    		screenWidth = this.stage.getIndicatorWidth();
    	}
        // The height comes from the background bitmap, so the background must be set before this
        // line.
        this.setSize(screenWidth, background.getBitmap().getHeight());

        // Listeners go onto each item's inner button, so click events carry the button's name (for
        // example "Lines") rather than the item name set here.
        linesItem = new BottomBarItem(stageView, this.stage, BottomBarItemType.LINES);
        linesItem.setName("LINES_BAR_ITEM");
        linesItem.addClickListener(ViewEventType.CLICK, this);

        coinsItem = new BottomBarItem(stageView, this.stage, BottomBarItemType.COINS);
        coinsItem.setName("COINS_BAR_ITEM");
        coinsItem.addClickListener(ViewEventType.CLICK, this);

        betMaxItem = new BottomBarItem(stageView, this.stage, BottomBarItemType.BET_MAX);
        betMaxItem.setName("BETMAX_BAR_ITEM");
        betMaxItem.addClickListener(ViewEventType.CLICK, this);

        spinItem = new BottomBarItem(stageView, this.stage, BottomBarItemType.SPIN);
        spinItem.setName("SPIN_BAR_ITEM");
        spinItem.addClickListener(ViewEventType.CLICK, this);

        stopItem = new BottomBarItem(stageView, this.stage, BottomBarItemType.STOP);
        stopItem.setName("STOP_BAR_ITEM");
        stopItem.addClickListener(ViewEventType.CLICK, this);
        // Stop, free spin and both count windows start hidden; refreshPanelVisibility3 reveals
        // them per spin mode.
        stopItem.setVisible(false);
        
        freeSpinItem = new BottomBarItem(stageView, this.stage, BottomBarItemType.FREE_SPIN);
        freeSpinItem.setName("FREESPIN_BAR_ITEM");
        freeSpinItem.addClickListener(ViewEventType.CLICK, this);
        freeSpinItem.setVisible(false);
        
        autoSpinsLeftWindow = new FreeSpinWindow(stageView, this.stage, 2);
        autoSpinsLeftWindow.setName("AUTOSPINS_LEFT_WINDOW");
        autoSpinsLeftWindow.setVisible(false);
        
        freeSpinsLeftWindow = new FreeSpinWindow(stageView, this.stage, 4);
        freeSpinsLeftWindow.setName("FREESPINS_LEFT_WINDOW");
        freeSpinsLeftWindow.setVisible(false);

        this.setName("Bottom bar");

        // Must follow item creation, because the layout's constructor maps the already-built items
        // into its z-order table.
        layout = new BottomBarLayout(this);
        
        this.stage.addChildPart((TwoStepListener) this);
        
        // A 2 s scale tween that hide() plays in reverse.
        enterAnimation = new TweenAnimation(stageView, this);
        enterAnimation.setName("bottom bar enter animation");
        enterAnimation.setDuration(2000);
        enterAnimation.scale = 2f;
    }

    @Override
    public void layoutChildren() {
        // The background is added first, then the four mapped items in PanelZOrder declaration
        // order. The stop item, the count windows and the free-spin item come last; the free-spin
        // item sits at the spin item's position.
        addChild(background);

        for (PanelZOrder key : PanelZOrder.values()) {
        	addChild(layout.getItems().get(key));
		}
        addChild(stopItem);
        addChild(autoSpinsLeftWindow);
        addChild(freeSpinsLeftWindow);
        addChild(freeSpinItem);
    }

    @Override
    public void layout(ScreenResolution res) {
    	this.linesItem.setTextColor(SKY_COLOR);
    	this.coinsItem.setTextColor(SKY_COLOR);
    	this.betMaxItem.setTextColor(SKY_COLOR);
    	this.spinItem.setTextColor(LIME_COLOR);
    	this.stopItem.setTextColor(LIME_COLOR);
    	this.freeSpinItem.setTextColor(LIME_COLOR);
    	
    	// Passing -1f selects each item's default equal-gap, vertically centred placement.
    	layout.layoutLinesItem(-1f, -1f);
    	layout.layoutCoinsItem(-1f, -1f);
    	layout.layoutBetMaxItem(-1f, -1f);
    	layout.layoutSpinItem(-1f, -1f);
    	layout.layoutStopItem(-1f, -1f);

    	// Both count windows share betMax's x. The y is half the leftover height, cut to an int
    	// and divided by 1.3, plus betMax's y. Example: background 120 and item 100 give 10, then
    	// about 7.69 added to betMax's y.
    	this.autoSpinsLeftWindow.setPosition(betMaxItem.positionX, (int)((this.background.getScaledHeight() - layout.getItems().get(PanelZOrder.Z_ORDER_1).getScaledHeight()) / 2)/1.3f + betMaxItem.positionY);
    	this.freeSpinsLeftWindow.setPosition(betMaxItem.positionX, (int)((this.background.getScaledHeight() - layout.getItems().get(PanelZOrder.Z_ORDER_1).getScaledHeight()) / 2)/1.3f + betMaxItem.positionY);

        this.freeSpinItem.setPosition(this.spinItem.positionX, this.spinItem.positionY);
    }

    @Override
    public void onEvent(Event event) {
        switch (event.getMacroType2()) {
            case 5:
                this.onButtonClicked((ViewEvent) event);
                // Marking the event as not propagating keeps the click from travelling past this
                // bar.
                event.propagating = false;
                break;
        }
    }

    public void setCoins(int coins) {
        // Zero is shown as 1. The total bet is refreshed right away because it is computed from
        // the displayed coin and line texts.
        coins = coins == 0 ? 1 : coins;
        coinsItem.setValue(String.valueOf(coins));
        this.refreshBet();
    }

    /**
     * Returns the coin value parsed from the coins item's text, and 1 when that text is empty.
     * Non-numeric text makes Integer.valueOf throw NumberFormatException.
     */
    public int releaseCache() {
        String coins = coinsItem.releaseCache();
        return TextUtils.isEmpty(coins) ? 1 : Integer.valueOf(coins);
    }

    public void setLines(int lines) {
        // Zero lines are stored as 1, like coins.
        lines = lines == 0 ? 1 : lines;
        linesItem.setValue(String.valueOf(lines));
        this.refreshBet();
    }

    public int getLines() {
        String lines = linesItem.releaseCache();
        return TextUtils.isEmpty(lines) ? 1 : Integer.valueOf(lines);
    }

    /**
     * Example: lines text "20" and coins text "5" give 100, which refreshBet shows as "BET   100"
     * with separators.
     */
    public int getTotalBet() {
        return this.getLines() * this.releaseCache();
    }

    public void setWin(long wins) {
    	// The same text goes on the stop, spin and free-spin items, so whichever of them is
    	// visible shows the win. The redraw is requested only while the bar is visible.
    	String text = "WIN   "
                + NumberUtils.formatWithSeparators(wins);
        stopItem.setValue(text);
        spinItem.setValue(text);
        freeSpinItem.setValue(text);
        if (this.visible) {
            this.stageView.invalidateView();
        }
    }

    private void refreshBet() {
        betMaxItem.setValue("BET   "
                + NumberUtils.formatWithSeparators(this.getTotalBet()));
        if (betMaxItem.isVisible()) {
            this.stageView.invalidateView();
        }
    }
    
    public void setAutoSpinsLeft(int count){
    	this.autoSpinsLeftWindow.setValue(String.valueOf(count));
    	if (this.autoSpinsLeftWindow.isVisible()) {
            this.stageView.invalidateView();
        }
    }
    
    public void setFreeSpinsLeft(int count){
    	this.freeSpinsLeftWindow.setValue(String.valueOf(count));
    	if (this.freeSpinsLeftWindow.isVisible()) {
            this.stageView.invalidateView();
        }
    }
    
    /**
     * Returns 0 for any spin mode other than 2 or 4.
     */
    public int getLeftSpinCount() {
    	int result = 0;
    	// spin mode 2 is auto spin, 4 is free spin
    	switch (SpinState.getTurboLevel()) {
		case 2:
			result = autoSpinsLeftWindow.getValue(); 
			break;
		case 4:
			result = freeSpinsLeftWindow.getValue(); 
			break;

		}
    	return result;
    }
    
    public void refreshPanelVisibility2(String callerName) {
    	refreshPanelVisibility3(callerName, false);
    }

    /**
     * Acts only when the mode differs from the last applied one, or when force is set. Mode 1
     * enables betting and the reels and shows spin. Mode 2 shows stop and the auto-spin counter
     * and disables betting; it leaves the reels board and the spin button's enabled state as they
     * were. Mode 4 shows the free-spin button and counter and disables everything else.
     */
    public void refreshPanelVisibility3(String callerName, boolean force) {
    	int spinMode = SpinState.getTurboLevel();
    	
    	if (spinMode != this.spinMode || force) {
    		AppLog.warnTagged("BottomBar", "~~~~ refreshPanelVisibility() called from", callerName, "- Changed from", this.spinMode, "to spin mode", spinMode);

        	switch (spinMode) {
    		case 1:
                stage.reelsBoard.setEnabled(true);
                linesItem.setEnabled(true);
                coinsItem.setEnabled(true);
                betMaxItem.setEnabled(true);
                spinItem.setEnabled(true);

                betMaxItem.setVisible(true);
                spinItem.setVisible(true);
                stopItem.setVisible(false);
                autoSpinsLeftWindow.setVisible(false);
                freeSpinsLeftWindow.setVisible(false);
                freeSpinItem.setVisible(false);
    			break;
    		case 2:
    			betMaxItem.setVisible(false);
                spinItem.setVisible(false);
                stopItem.setVisible(true);
                autoSpinsLeftWindow.setVisible(true);
                freeSpinsLeftWindow.setVisible(false);
                freeSpinItem.setVisible(false);
                linesItem.setEnabled(false);
                coinsItem.setEnabled(false);
                betMaxItem.setEnabled(false);
                freeSpinItem.setEnabled(false);
    			break;
    		case 4:
    			betMaxItem.setVisible(false);
                spinItem.setVisible(false);
                stopItem.setVisible(false);
                freeSpinsLeftWindow.setVisible(true);
                autoSpinsLeftWindow.setVisible(false);
                freeSpinItem.setVisible(true);
                stage.reelsBoard.setEnabled(false);
                linesItem.setEnabled(false);
                coinsItem.setEnabled(false);
                betMaxItem.setEnabled(false);
                spinItem.setEnabled(false);
                // The free-spin button starts enabled only when the activity's consumeResumeFlag
                // returns true; otherwise showFreeSpinButton must enable it later.
                if(this.stage.getSlotActivity().consumeResumeFlag())
                {
                    freeSpinItem.setEnabled(true);
                }
                else
                {
                	freeSpinItem.setEnabled(false);
                }
    			break;
    		}
        	
        	// The new mode is recorded even when no case matched, so a later call with the same
        	// mode is logged as ignored.
        	this.spinMode = spinMode;
        	if (this.visible) {
        		this.stageView.invalidateView();
        	}
    	} else {
    		AppLog.warnTagged("BottomBar", "~~~~ refreshPanelVisibility() called from", callerName, "- Changed from", this.spinMode, "to spin mode", spinMode, "### IGNORED ###");
    	}
    }

    /**
     * Disables the betting controls, the spin and free-spin buttons and the reels board, without
     * changing visibility; the stop item stays enabled.
     */
    public void hidePanels() {
        linesItem.setEnabled(false);
        coinsItem.setEnabled(false);
        betMaxItem.setEnabled(false);
        freeSpinItem.setEnabled(false);
        stage.reelsBoard.setEnabled(false);
        spinItem.setEnabled(false);
        if (this.visible) {
            this.stageView.invalidateView();
        }
    }

    public void showFreeSpinButton() {
    	// Has an effect only in free-spin mode (4).
    	if(SpinState.getTurboLevel() == 4) {
    		freeSpinItem.setEnabled(true);
            if (this.visible) {
                this.stageView.invalidateView();
            }
    	}
    }
    
    public boolean isFreeSpinReady() {
    	return freeSpinItem.isVisible() && freeSpinItem.isEnabled();
    }

    private void onButtonClicked(ViewEvent event) {
        switch (event.getType11()) {
            case CLICK:
            	
            	// All clicks are dropped while the stage's coin bar is active.
            	if ((this.stage.coinBar != null) && (this.stage.coinBar.isActive()))
            		return;
            	
                // The keys compared here are the button names set in
                // BottomBarItem.loadButtonImages. Both Spin and FreeSpin start a normal spin,
                // while BetMax starts a spin tagged as max bet.
                if (event.getTarget().getKey().equals("Spin") || event.getTarget().getKey().equals("FreeSpin")) {
                    this.stage.onSpinPressed("BTN_SPIN");
                }
                else if(event.getTarget().getKey().equals("Stop")) {
                	this.stage.stopAutoSpin();
                }
                else if(event.getTarget().getKey().equals("Lines")) {
                    this.stage.onIncreaseBet();
                }
                else if(event.getTarget().getKey().equals("Coins")) {
                    this.stage.onCoinsPressed();
                }
                else if(event.getTarget().getKey().equals("BetMax")) {
                    this.stage.onSpinPressed("BTN_MAX_BET");
                }
                break;
        }
    }

    @Override
    public void releaseAssets() {
        // Only the background is handled here; each item registered itself with the stage and
        // handles its own bitmaps.
        background.releaseBitmap();
    }

    @Override
    public void reloadAssets() {
        background.setBitmap(this.stage.getAssetBitmap(6), true, "");
    }

    public BottomBarItem getSpinButton() {
        return spinItem;
    }

    @Override
    public boolean hide() {
        // The listener is attached on each call, and the tween is reset before it runs backwards
        // from its end state.
        enterAnimation.addListener(ViewEventType.FINISHED, this);
        enterAnimation.reverse = true;
        enterAnimation.resetToStart();
        enterAnimation.start();
        return false;
    }
}
