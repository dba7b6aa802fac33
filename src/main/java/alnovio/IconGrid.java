/*
 * Base for the reel symbol grid. It sizes itself to five columns by three rows of viewport cells,
 * passes symbols and line steps to its ReelBoard, and requests IconMode changes through the
 * abstract onStateChanged. It listens to its own touch events and calls the game's onSpinPressed
 * when an armed touch ends under the right conditions. Subclasses supply the layers, board, click
 * handling, line display and state changes, and the constructor calls initLayers, then sets the
 * size, then calls setupBoard.
 */
package alnovio;

import com.telletia.infra.engine.components.StageView;
import com.telletia.slotmachines.application.SlotMachinesApplication;

public abstract class IconGrid extends ClippedGroup implements TwoStepListener, SocialEventListener {
    /**
     * Set by the first stop call so that the second call moves the grid to stopping. Only reset
     * clears it.
     */
    protected boolean pendingStop;
    public ReelBoard reelBoard;
    /**
     * Armed by a pointer 0 event below the touch slop and cleared by any pointer 1 event.
     */
    protected boolean touchActive;
    protected IconMode mode;
    protected IconMode previousMode;
    protected int[][] payLines;
    protected BaseSlotGame game;
    private float touchSlop;

    public IconGrid(StageView view, BaseSlotGame game, IconsManager iconsManager) {
        super(view);
        this.mode = IconMode.ICON_MODE_STATIC;
        this.previousMode = IconMode.ICON_MODE_STATIC;
        this.game = game;
        setName("icon_grid");
        addEventListener(TouchType.TOUCH_EVENT, this);
        this.enabled = true;
        // The touch slop is 2% of the screen height.
        this.touchSlop = SlotMachinesApplication.getSlotsInstance().getRenderer().getHeight() * 0.02f;
        initLayers(view, this.game, iconsManager);
        // For cells of 100 by 100, spacing 10 and margin 20, the grid is 5*100+4*10 = 540 wide and
        // 3*100-20 = 280 tall.
        setSize(this.game.getViewport().getCellWidth() * 5 + (this.game.getViewport().getCellSpacing() * 4), (this.game.getViewport().getCellHeight() * 3) - this.game.getViewport().getMargin());
        setupBoard();
    }

    /**
     * While pendingStop stays set, every call after the first switches to stopping.
     */
    public void stop() {
        if (this.pendingStop) {
            onStateChanged(IconMode.ICON_MODE_STOPPING);
        } else {
            this.pendingStop = true;
        }
    }

    private boolean isPastThreshold(float y) {
        // With positionY 200 and a slop of 21.6, only y of 221.6 or more counts.
        return y >= this.touchSlop + this.positionY;
    }

    public void reset() {
        onStateChanged(IconMode.ICON_MODE_STATIC);
        this.previousMode = IconMode.ICON_MODE_STATIC;
        this.pendingStop = false;
    }

    public void setSymbols(int[] target, boolean endOfSpin) {
        this.reelBoard.setSymbols(target);
        if (!endOfSpin) {
            stop();
        }
    }

    public IconMode getMode() {
        return this.mode;
    }

    public void resetMode() {
        onStateChanged(IconMode.ICON_MODE_STATIC);
    }

    public void restorePreviousMode() {
        onStateChanged(this.previousMode);
    }

    public void nextLine() {
        this.reelBoard.nextLine();
    }

    @Override
    public void onEvent(Event p) {
        switch (p.getMacroType2()) {
            case 4:
                onTouch((TouchEvent) p);
                break;
            case 5:
                onClick((ViewEvent) p);
                break;
            default:
                break;
        }
    }

    private void onTouch(TouchEvent touchEvent) {
        if (touchEvent.getType10() == TouchType.TOUCH_EVENT) {
            switch (touchEvent.pointerId) {
                case 0:
                    if (isPastThreshold(touchEvent.y)) {
                        this.touchActive = true;
                        return;
                    }
                    return;
                case 1:
                    // A spin needs an armed touch, normal spin state, a static or win-animating
                    // grid, and either the default state or a free spin ready on the bet panel.
                    if (this.touchActive && SpinState.isNormalState()
                            && (this.mode == IconMode.ICON_MODE_STATIC || this.mode == IconMode.ICON_MODE_WIN_ANIMATION)
                            && (SpinState.isDefaultState() || this.game.betPanel.isFreeSpinReady())) {
                        this.game.onSpinPressed("ICON_GRID");
                    }
                    // Each pointer 1 event disarms the touch, whether or not a spin started.
                    this.touchActive = false;
                    return;
                default:
                    return;
            }
        }
    }

    public int[] highlightSymbols(int[] symbols) {
        return this.reelBoard.highlightSymbols(symbols);
    }

    @Override
    public void releaseAssets() {
    }

    @Override
    public void reloadAssets() {
    }

    protected abstract void setupBoard();

    public abstract void onStateChanged(IconMode iconMode);

    public abstract void onWinComplete();

    public abstract void playEnterAnimation();

    protected abstract void initLayers(StageView stageView, BaseSlotGame baseSlotGame, IconsManager iconsManager);

    protected abstract void onClick(ViewEvent viewEvent);

    public abstract void setLines(ReelSymbol[] reelSymbolArr);
}
