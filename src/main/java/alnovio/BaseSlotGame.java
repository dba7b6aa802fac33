/*
 * Drives one slot machine screen: it builds and lays out the HUD parts on a stage, turns server
 * messages into balance, bet, banner and round updates, and runs the spin cycle. A spin starts in
 * onSpinPressed, which checks the bet and calls spin; the END_GAME command stores the result, and
 * when the event keyed Game Machine Enter Animation finishes, onGameEntered shows the win and
 * either waits on popups or calls prepareNextSpin. Auto and free spins loop through lazily created
 * timers whose dispatcher names onTimerFired matches: a free spin timer starts the auto spin
 * timer, which presses spin again. Round flags, spin counts and mode live in the static SpinState
 * that every path reads, and the error and tournament end paths call resetRoundState and then
 * restoreGame. Subclasses supply onCreateLayers, onSetupLayers and the spin hooks.
 */
package alnovio;

import android.graphics.Bitmap;

import com.telletia.infra.activities.GameGenActivity;
import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.engine.components.StageView;
import com.telletia.slotmachines.activities.GameActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;

import java.util.ArrayList;
import java.util.Hashtable;

public abstract class BaseSlotGame
extends GameController
implements TwoStepListener,
SocialEventListener {
    /**
     * Stays true until the first onGameResume2 that runs the full setup branch; after that, a
     * resume during a titled tournament or with a spin pending only restores music.
     */
    private boolean firstRun;
    /**
     * Set when spin sends its request and cleared when END_GAME is applied; onGameResume2 reads it
     * to skip the full setup while a result is outstanding.
     */
    private boolean spinPending;
    /**
     * Set when the balance cannot cover even the smallest bet; while true, onSpinPressed ignores
     * presses and hasCurrentData reports true. GAME_POPUP, SERVER_ERROR, handleBonusResult and
     * onGameResume2 clear it.
     */
    private boolean betBlocked;
    /**
     * Marks a running spin sequence, so spin reports its funnel step and sets awaitingSpinResult
     * only on the first spin; onTableData and resetRoundState clear it.
     */
    private boolean spinInProgress;
    /**
     * True from the first spin of a sequence until UPDATE_PLAYER_BETS arrives; a SERVER_ERROR in
     * between clears it and reports funnel step 0.
     */
    private boolean awaitingSpinResult;
    /**
     * Number of payout entries from the last spin, zeroed in onSpinAnimationFinished; getSpinDelay
     * picks the longer delay when it is above zero.
     */
    protected int payoutAnimCount;
    /**
     * Holds a single banner that arrived while flag 0x20 or 0x80 was set or the win presenter ran;
     * a later banner replaces it, and flushQueuedResult shows it.
     */
    private BannerData queuedSpinResult;
    /**
     * Minimum level read from the shared SlotMinLevel value when the table is in preview mode,
     * shown in the preview message on each spin press.
     */
    private int previewMinLevel;
    /**
     * savedBetLevel and savedCoinBet keep the player's line count and coin value while a spin
     * result forces other values; zero means nothing is saved.
     */
    private int savedBetLevel;
    private int savedCoinBet;
    public ClippedGroup rootGroup;
    public PlainGroup screenLayer;
    /**
     * Half the size difference between the root group and the screen layer, set in onInitGame;
     * onLayout moves the root group by minus these values to centre it.
     */
    public float offsetX;
    public float offsetY;
    /**
     * maxBet and minBet bound the line count, while maxLines and minLines bound the coin value, as
     * the clamping in onTableData and nextBetStep show; server messages and spin results can
     * replace them.
     */
    public int maxBet;
    public int maxLines;
    public int minLines;
    public int minBet;
    public BackgroundView loadingBar;
    /**
     * Size of the loading background, recorded each time it is shown.
     */
    int indicatorWidth;
    int indicatorHeight;
    /**
     * Set in onGameResume2; tells the enter screen timer handler whether it may open the prize
     * board.
     */
    protected boolean hasEnterScreenTimer;
    public RightSideBar reelsBoard;
    public SymbolGrid symbolGrid;
    protected TopBar reelController;
    protected BottomBar betPanel;
    protected BoostMultiplierPanel lineSelector;
    protected LinesBox leftInfoBar;
    protected LinesBox rightInfoBar;
    protected PayoutsPage coinBar;
    protected SnapshotButton autoSpinPanel;
    protected WinCoinsOverlay winPresenter;
    public BonusStrikerView wheelOfFortune;
    public CountdownPanel tournamentBanner;
    protected TournamentPanelController tournamentHud;
    protected OptionsDialog popupMenu;
    private RepeatingTimer freeSpinsNormalTimer;
    private RepeatingTimer freeSpinsWinTimer;
    private RepeatingTimer autoSpinTimer;
    private RepeatingTimer popupDelayTimer;
    private RepeatingTimer autoSpinPopupTimer;
    private RepeatingTimer enterScreenTimer;
    private final long initialDelay = 200L;
    private final int maxRetries = 3;
    Bitmap[] assetBitmaps;
    /**
     * Parts keyed by their own getKey, filled in initLayers2 so resetPartsExcept can hide all but
     * some of them.
     */
    protected Hashtable<String, Dismissible> namedParts;
    protected ScreenSizeMetrics viewport;
    /**
     * Parts whose releaseAssets and reloadAssets run when the game frees and reloads its images;
     * onInitGame adds the game itself, setScreenMode the countdown panel.
     */
    protected ArrayList<TwoStepListener> childParts;
    /**
     * Last spin result; it starts as an empty response, so the first reads before any END_GAME get
     * an object.
     */
    protected SpinResponse spinResult = new SpinResponse();

    /**
     * firstRun starts true so the first onGameResume2 runs the full setup branch.
     */
    public BaseSlotGame(GameGenActivity activity, TableData data) {
        super(activity, data);
        this.firstRun = true;
    }

    @Override
    protected StageView createStageView(GameGenActivity activity) {
        return new CachedStageView(activity);
    }

    /**
     * createStageView returns a CachedStageView, and this cast relies on that.
     */
    public CachedStageView getGameStage() {
        return (CachedStageView) this.stageView;
    }

    public GameActivity getSlotActivity() {
        return ((CachedStageView) this.stageView).initPaint();
    }

    /**
     * Runs once the parts from onInitGame exist: adds the two top groups to the stage, puts the
     * loading background and grid into the root group and the HUD parts into the chosen layer. Any
     * failure is logged, reports funnel step 0 and shows the block error.
     */
    @Override
    protected void initLayers2() {
        try {
            // A non-negative offsetX means the root group is at least as wide as the screen layer;
            // e.g. a 1280 wide background on a 1024 wide stage gives offsetX 128, so the HUD goes
            // on the screen layer while only the root group is shifted by -128.
            boolean isSpinAndWinMode = offsetX >= 0;
            this.addToStage2(this.rootGroup);
            this.addToStage2(this.screenLayer);

            this.rootGroup.addChild(this.loadingBar);
            this.rootGroup.addChild(this.symbolGrid);

            UiGroup addableLayer;
            if (isSpinAndWinMode) {
                addableLayer = this.screenLayer;
            } else {
                addableLayer = this.rootGroup;
            }

            addableLayer.addChild(this.reelController);

            // The wheel exists only when the table data has a bonus striker.
            if(wheelOfFortune != null) {
                addableLayer.addChild(this.wheelOfFortune);
            }
            addableLayer.addChild(this.tournamentBanner);

            addableLayer.addChild(this.autoSpinPanel);

            addableLayer.addChild(this.leftInfoBar);
            addableLayer.addChild(this.rightInfoBar);

            addableLayer.addChild(this.reelsBoard);

            addableLayer.addChild(this.coinBar);

            addableLayer.addChild(this.betPanel);
            addableLayer.addChild(this.lineSelector);
            addableLayer.addChild(this.winPresenter);

            // Only these five parts can be hidden by resetPartsExcept; the other parts are not in
            // the table.
            this.namedParts = new Hashtable<String, Dismissible>();
            this.namedParts.put(this.leftInfoBar.getKey(), this.leftInfoBar);
            this.namedParts.put(this.rightInfoBar.getKey(), this.rightInfoBar);
            this.namedParts.put(this.autoSpinPanel.getKey(), this.autoSpinPanel);
            this.namedParts.put(this.reelsBoard.getKey(), this.reelsBoard);
            this.namedParts.put(this.coinBar.getKey(), this.coinBar);
        } catch (Throwable e) {
            SlotFunnelTracker.reportSlotStep(0, SlotFunnelTracker.firstSlotId);
            AppLog.log(this, e);
            SlotMachinesApplication.getSlotsInstance().logError("Slot City Game -  " + e.getMessage());
            this.getSlotActivity().showBlockError();
        }
    }

    /**
     * Positions every part relative to its parent or the spin button; failures are handled like
     * those in initLayers2.
     */
    @Override
    protected void onLayout(ScreenResolution resolution) {
        try {
            // Right aligned with x set to minus the sidebar background width; y is the parent's
            // height minus the bet panel's and the board's heights.
            this.reelsBoard.setAlignment(-this.reelsBoard.sidebarBackground.getScaledWidth(), this.reelsBoard.getParent().getScaledHeight() - this.betPanel.getScaledHeight() - this.reelsBoard.getScaledHeight(), HAlign.RIGHT, VAlign.TOP);
            this.reelController.setAlignment(0.0f, 0.0f, HAlign.CENTER, VAlign.TOP);
            this.betPanel.setAlignment(0.0f, 0.0f, HAlign.CENTER, VAlign.BOTTOM);
            // Moving by -offsetX, -offsetY centres the larger root on the stage; e.g. offsetY 40
            // moves an 848 high root 40 up over a 768 high stage.
            this.rootGroup.setPosition(-this.offsetX, -this.offsetY);

            // Grid x comes from the viewport's min size and y from its height; both info bars
            // reuse gridHeight so they line up with the grid.
            int gridHeight = this.viewport.getHeight();
            int gridWidth = this.viewport.getMinSize();
            this.symbolGrid.setPosition(gridWidth, gridHeight);
            // coinBar is centred horizontally and placed at its parent's bottom edge.
            this.coinBar.setPosition((this.coinBar.getParent().getScaledWidth() - this.coinBar.getScaledWidth()) / 2, this.coinBar.getParent().getScaledHeight());

            this.winPresenter.setAlignment(0.0f, 0.0f, HAlign.CENTER, VAlign.CENTER);
            BottomBarItem spinButton = this.betPanel.getSpinButton();
            // Anchored to the spin button from the bottom right: a 200×120 button and a 100×80
            // selector give x 200-30=170 and y 120-40=80.
            float x = spinButton.getScaledWidth() - this.lineSelector.getScaledWidth() * 0.3f;
            float y = spinButton.getScaledHeight() - this.lineSelector.getScaledHeight() / 2;
            this.lineSelector.setAlignment(x, y, HAlign.RIGHT, VAlign.BOTTOM);
            this.leftInfoBar.setPosition(0 - this.leftInfoBar.getScaledWidth(), gridHeight - this.offsetY);
            this.rightInfoBar.setAlignment(0 - this.leftInfoBar.getScaledWidth(), gridHeight - this.offsetY, HAlign.RIGHT, VAlign.TOP);
            if (this.wheelOfFortune != null) {
                // Centres the wheel vertically on the grid, subtracting offsetY only when
                // positive: grid y 100, offsetY 40, grid height 500 and wheel height 300 give
                // 100-40+100=160.
                float yPos = this.symbolGrid.positionY - (this.offsetY > 0 ? this.offsetY : 0) + (this.symbolGrid.getScaledHeight() - this.wheelOfFortune.getScaledHeight()) / 2;
                this.wheelOfFortune.setAlignment(-this.wheelOfFortune.getScaledWidth(), yPos, HAlign.LEFT, VAlign.TOP);
            }

            // The options popup opens at the payout button's position, given as an x, y pair.
            int[] payoutBtnPosition = this.reelController.getPayoutButtonPosition();
            this.popupMenu.setPosition(payoutBtnPosition[0], payoutBtnPosition[1]);
        } catch (Throwable e) {
            SlotFunnelTracker.reportSlotStep(0, SlotFunnelTracker.firstSlotId);
            AppLog.log(this, e);
            SlotMachinesApplication.getSlotsInstance().logError("Slot City Game -  " + e.getMessage());
            this.getSlotActivity().showBlockError();
        }

    }

    /**
     * Called from onInitGame before createParts.
     */
    protected abstract void onCreateLayers(StageView stageview);

    /**
     * Called after createParts, so every standard part exists by then.
     */
    protected abstract void onSetupLayers(StageView stageview);

    @Override
    public void onInitGame() {
        // Reports funnel step 64 before building; any failure below reports step 0 and shows the
        // block error.
        SlotFunnelTracker.reportSlotStep(64, SlotFunnelTracker.firstSlotId);

        try {
            CachedStageView gameStageView = getGameStage();

            this.getSlotActivity().setupInput();
            // Resets SpinState before any part reads it.
            SpinState.reset(false);

            this.screenLayer = new PlainGroup(gameStageView, gameStageView.getStageWidth(), gameStageView.getStageHeight());
            // The screen layer starts with input off; setLayersEnabled(true) in onTableData or
            // onGameResume2 turns it on.
            this.screenLayer.enabled = false;
            this.screenLayer.setDispatcherName("screenGroup");

            // Must run before the root group is sized: it creates the loading background whose
            // size becomes the root's size.
            this.setLoadingVisible(true);

            this.rootGroup = new GameRootGroup(this, gameStageView);
            this.rootGroup.setSize(this.loadingBar.getScaledWidth(), this.loadingBar.getScaledHeight());

            // E.g. a 1280×848 root on a 1024×768 stage gives offsetX 128 and offsetY 40; a smaller
            // root gives negative offsets.
            this.offsetX = (this.rootGroup.getScaledWidth() - this.screenLayer.getScaledWidth()) / 2;
            this.offsetY = (this.rootGroup.getScaledHeight() - this.screenLayer.getScaledHeight()) / 2;

            TableDataMessage msg = getGameState();
            // A tournament name in the initial data switches SpinState to tournament mode before
            // the parts are built.
            if (msg != null) {
                this.getSlotActivity().themeTitle = msg.tournamentName;
                if (msg.tournamentName != null) {
                    SpinState.setMode(GameMode.TOURNAMENT);
                }
            }
            this.onCreateLayers(gameStageView);

            // createParts reads symbolGrid's height for the countdown panel, so symbolGrid must be
            // set before this call.
            this.createParts(gameStageView);

            this.onSetupLayers(gameStageView);

            // Registers the game itself, so its bitmaps and loading background follow the child
            // part release and reload cycle.
            this.addChildPart(this);
        } catch (Throwable e) {
            SlotFunnelTracker.reportSlotStep(0, SlotFunnelTracker.firstSlotId);
            AppLog.log(this, e);
            SlotMachinesApplication.getSlotsInstance().reportError(e, "Slot City Game -  " + e.getMessage());
            this.getSlotActivity().showBlockError();
        }
    }

    protected void createParts(CachedStageView stageView) throws Exception {
        // Bitmaps load first; getBitmaps would load them lazily otherwise.
        this.loadAssetBitmaps();

        this.coinBar = new PayoutsPage(stageView, this);

        this.betPanel = new BottomBar(stageView, this);

        this.reelController = new TopBar(stageView, this);

        this.winPresenter = new WinCoinsOverlay(stageView, this);

        this.reelsBoard = new RightSideBar(stageView, this);

        this.lineSelector = new BoostMultiplierPanel(stageView, this);

        this.leftInfoBar = new LinesBox(this.stageView, this, true);

        this.rightInfoBar = new LinesBox(this.stageView, this, false);

        this.autoSpinPanel = new SnapshotButton(stageView, this);

        // The wheel exists only when the table data has a bonus striker; every later use in this
        // class checks wheelOfFortune for null.
        if (this.getGameState().hasBonusStriker) {
            this.wheelOfFortune = new BonusStrikerView(stageView, this);
        }

        this.popupMenu = new OptionsDialog(getSlotActivity());

        // The countdown panel's height covers the grid plus the top bar.
        this.tournamentBanner = new CountdownPanel(stageView, this.symbolGrid.getScaledHeight() + this.reelController.getScaledHeight());
    }

    /**
     * Loads only while the array is null, so repeated calls reuse the set; releaseAssets sets it
     * back to null.
     */
    private void loadAssetBitmaps() {
        if(assetBitmaps == null) {
            this.assetBitmaps = new Bitmap[8];
            this.assetBitmaps[0] = BaseApplication.getInstance().getRenderer().loadBitmap(165, false);
            this.assetBitmaps[1] = BaseApplication.getInstance().getRenderer().loadBitmap(166, false);
            this.assetBitmaps[2] = BaseApplication.getInstance().getRenderer().loadBitmap(167, false);
            this.assetBitmaps[3] = BaseApplication.getInstance().getRenderer().loadBitmap(168, false);
            this.assetBitmaps[4] = BaseApplication.getInstance().getRenderer().loadBitmap(169, false);
            this.assetBitmaps[5] = BaseApplication.getInstance().getRenderer().loadBitmap(170, false);
            this.assetBitmaps[6] = BaseApplication.getInstance().getRenderer().loadBitmap(171, false);
            this.assetBitmaps[7] = BaseApplication.getInstance().getRenderer().loadBitmap(172, false);
        }
    }

    public ScreenSizeMetrics getViewport() {
        if(this.viewport == null) {
            this.viewport = new ScreenSizeMetrics();
        }
        return viewport;
    }

    /**
     * The reel layout sizes; the same object as getViewport.
     */
    public ScreenSizeMetrics getReelLayout() {
        return getViewport();
    }

    /**
     * Creates the loading background on first use. Showing it loads image 0 from the activity and
     * records its size; hiding clears the background and releases image 0.
     */
    public void setLoadingVisible(boolean visible) {
        if(this.loadingBar == null) {
            this.loadingBar = new BackgroundView(this.stageView, this);
        }

        if (visible) {
            this.loadingBar.setBackground(this.getSlotActivity().restartWithScreen(0));
            this.indicatorWidth = (int) this.loadingBar.getScaledWidth();
            this.indicatorHeight = (int) this.loadingBar.getScaledHeight();
        } else {
            this.loadingBar.setBackground((Bitmap) null);
            this.getSlotActivity().releaseImageAt(0);
        }
    }

    /**
     * Each timer is created once, listens for FINISHED on this game and is told apart in
     * onTimerFired by its dispatcher name, so renaming one breaks its handling.
     */
    private void ensureFreeSpinTimers() {
        if (this.freeSpinsNormalTimer == null) {
            this.freeSpinsNormalTimer = new RepeatingTimer(this.stageView);
            this.freeSpinsNormalTimer.setDispatcherName("FreeSpinsNormalTimerId");
            this.freeSpinsNormalTimer.addEventListener(ViewEventType.FINISHED, this);
        }
        if (this.freeSpinsWinTimer == null) {
            this.freeSpinsWinTimer = new RepeatingTimer(this.stageView);
            this.freeSpinsWinTimer.setDispatcherName("FreeSpinsWinTimerId");
            this.freeSpinsWinTimer.addEventListener(ViewEventType.FINISHED, this);
        }
    }

    private void ensurePopupDelayTimer() {
        if(this.popupDelayTimer == null) {
            this.popupDelayTimer = new RepeatingTimer(this.stageView);
            this.popupDelayTimer.addEventListener(ViewEventType.FINISHED, this);
            this.popupDelayTimer.setDispatcherName("PopupDelayTimerId");
        }
    }

    /**
     * Configured once with 500 and 1; when it finishes, onTimerFired presses spin with the
     * FreeSpin key.
     */
    private void ensureAutoSpinTimer() {
        if (this.autoSpinTimer == null) {
            this.autoSpinTimer = new RepeatingTimer(this.stageView);
            this.autoSpinTimer.configure(500, 1);
            this.autoSpinTimer.setDispatcherName("autoSpinTimer");
            this.autoSpinTimer.addEventListener(ViewEventType.FINISHED, this);
        }
    }

    /**
     * Left unconfigured here; scheduleAutoSpinPopup configures it with 5000 before each start.
     */
    private void ensurePopupAutoSpinTimer() {
        if (this.autoSpinPopupTimer == null) {
            this.autoSpinPopupTimer = new RepeatingTimer(this.stageView);
            this.autoSpinPopupTimer.addEventListener(ViewEventType.FINISHED, this);
            this.autoSpinPopupTimer.setDispatcherName("PopupInAutoSpinsTimer");

        }
    }

    /**
     * Configured with 200 and 1; onGameResume2 restarts it to run the enter screen checks.
     */
    private void ensureEnterScreenTimer() {
        if (this.enterScreenTimer == null) {
            this.enterScreenTimer = new RepeatingTimer(this.stageView);
            this.enterScreenTimer.setDispatcherName("Enter Screen Timer Id");
            this.enterScreenTimer.addEventListener(ViewEventType.FINISHED, this);
            this.enterScreenTimer.configure(200, 1);
        }
    }

    @Override
    protected boolean onData(Message2 message) {
        // Server messages and server commands are told apart by their category code; true is
        // returned only for GAME_POPUP, BANNER, END_GAME and UPDATE_PLAYER_BETS.
        BillingEventType messageType = message.getType();
        if (messageType.getCode() == MessageCategory.SERVER_MESSAGE) {
            switch ((ServerMessageType) messageType) {
                case ACCOUNT_BALANCE_UPDATE: {
                    // Pending prize and position ranges are applied before the new balance is
                    // shown.
                    this.applyServerUpdates();
                    this.reelController.setCredits(SlotMachinesApplication.getSlotsInstance().getSlotConfig().getBalance(), true, false);
                    break;
                }
                case SERVER_ERROR: {
                    this.getSlotActivity().resumed = false;
                    // An error while the bet was blocked only lifts the block; the round is not
                    // reset.
                    if (this.betBlocked) {
                        this.betBlocked = false;
                        return false;
                    }
                    // Tears the round down, then rebuilds it with layers enabled so the game is
                    // usable again after the error.
                    resetRoundState();
                    this.reelController.setCredits(SlotMachinesApplication.getSlotsInstance().getSlotConfig().getBalance(), true, false);
                    this.restoreGame(true);
                    if (this.awaitingSpinResult) {
                        this.awaitingSpinResult = false;
                        SlotFunnelTracker.reportSlotStep(0, SlotFunnelTracker.firstSlotId);
                    }
                    // Shows the remaining count for whichever of flags 4 and 2 is set, flag 4
                    // first.
                    if (SpinState.isStateEnabled(4)) {
                        this.betPanel.setFreeSpinsLeft(SpinState.getFreeSpins());
                    } else if (SpinState.isStateEnabled(2)) {
                        this.betPanel.setAutoSpinsLeft(SpinState.getAutoSpins());
                    }
                    return false;
                }
                case SERVER_POPUP: {
                    this.getSlotActivity().resumed = false;
                    break;
                }
            }
        } else if (messageType.getCode() == MessageCategory.SERVER_COMMAND) {
            switch ((ServerCommand) messageType) {
                case GAME_POPUP: {
                    if (!this.isDataDelayed2(message, true)) {
                        this.betBlocked = false;
                        // Clears the bet block and hands the popup to the activity, stamped with
                        // the table id.
                        this.sendCommand((IdentifiedEntry) message);
                    }
                    return true;
                }
                case BANNER: {
                    BannerData betResult = (BannerData) message;
                    // A banner that does not clear is held back while flag 0x20 or 0x80 is set or
                    // the win presenter runs; only the latest is kept, and flushQueuedResult shows
                    // it later.
                    if (!betResult.clearBanner && (SpinState.isStateEnabled(0x20) || SpinState.isStateEnabled(0x80) || this.winPresenter.isRunning())) {
                        this.queuedSpinResult = betResult;
                    } else {
                        this.reelController.showBanner(betResult, false);
                    }
                    return true;
                }
                case UPDATE_PLAYER_EXPERIENCE: {
                    if (!this.isDataDelayed2(message, true)) {
                        // Stores the new experience in the table data and starts the animation
                        // state.
                        this.getGameState().experienceInfo.experience = ((ExperienceUpdate) message).experience;
                        this.setAnimationState(true);
                    }
                    break;
                }
                case END_GAME: {
                    if (!this.isDataDelayed2(message, true)) {
                        // Stores the spin result and its balance, sets the grid symbols, and ends
                        // spinPending.
                        this.setSpinResult((SpinResponse) message);
                        this.spinPending = false;
                    }
                    return true;
                }
                case UPDATE_PLAYER_BETS: {
                    // Unlike the other commands, isDataDelayed2 is asked with false here.
                    if (!this.isDataDelayed2(message, false)) {
                        this.handlePlayerBetsUpdate((PlayerBetsUpdate) message);
                        this.awaitingSpinResult = false;
                        SlotFunnelTracker.reportSlotStep(512, SlotFunnelTracker.firstSlotId);
                    }
                    return true;
                }
                case TOURNAMENT_END: {
                    TournamentEndResponse msg;
                    // Ignored outside tournament mode; outside the default state the auto and free
                    // spin timers and auto spins are stopped first.
                    if (SpinState.isTournament()) {
                        if (!SpinState.isDefaultState()) {
                            this.stopAutoFreeSpins(true);
                        }
                        msg = (TournamentEndResponse) message;
                        if (!this.isDataDelayed2(message, true)) {
                            this.handleBonusResult(msg);
                        }
                    }
                    break;
                }
                case POSITIONS_UPDATE:
                case TOP_PLAYERS_UPDATE:
                case TOURNAMENT_INFO_UPDATE: {
                    // Forwarded to the tournament HUD, which exists only after setScreenMode
                    // switched to tournament mode.
                    if (SpinState.isTournament() && this.tournamentHud != null) {
                        if (!this.isDataDelayed2(message, true)) {
                            this.tournamentHud.onMessage(message);
                        }
                    }
                    break;
                }
                case UPDATE_PLAYER_GAME_DATA: {
                    PlayerGameData gameData = (PlayerGameData) message;
                    this.reelController.setCredits(gameData.balance, true, true);
                    this.updateBalance(true);
                    this.setPayLineEnabled(gameData.boostIds, gameData.boostActive);
                    // Integer.MIN_VALUE marks a limit the message did not send; maxCoins goes to
                    // maxLines, minCoins to minLines and maxLines to maxBet, so coin and line
                    // limits keep their roles.
                    if (gameData.maxCoins != Integer.MIN_VALUE) {
                        this.maxLines = gameData.maxCoins;
                    }
                    if (gameData.minCoins != Integer.MIN_VALUE) {
                        this.minLines = gameData.minCoins;
                    }
                    if (gameData.maxLines != Integer.MIN_VALUE) {
                        this.maxBet = gameData.maxLines;
                    }
                    this.betPanel.refreshPanelVisibility3("UPDATE_PLAYER_GAME_DATA", true);

                    // A positive freeSpins value becomes SpinState's free spin count.
                    if (gameData.freeSpins > 0) {
                        this.setBetLevel(gameData.freeSpins);
                    }
                    break;
                }
            }
        }
        return false;
    }

    /**
     * Copies the standings into the account, shows the final balance, drops the tournament title
     * and shows the result popup, then resets and restores the round without enabling layers and
     * lifts the bet block.
     */
    private void handleBonusResult(TournamentEndResponse data) {
        this.tournamentBanner.releaseCache();
        SlotMachinesApplication.getSlotsInstance().getSlotConfig().setAccountProgress(data.standings.experience, data.standings.progress, data.standings.nextLevel, data.standings.levelIndex);
        this.updateBalance(true);
        this.reelController.setCredits(data.balance, true, true);
        this.getSlotActivity().themeTitle = null;
        this.sendCommand(data.popup);
        this.resetRoundState();
        this.restoreGame(false);
        this.betBlocked = false;
    }

    private void setScreenMode(GameMode mode) {
        // The tournament HUD is built once, on the first switch to tournament mode, and the
        // countdown panel is then registered as a child part.
        if (mode == GameMode.TOURNAMENT && this.tournamentHud == null) {
            CachedStageView stageView = this.getGameStage();
            this.tournamentHud = new TournamentPanelController(stageView, this);

            this.tournamentBanner.layoutElements(this.symbolGrid.getScaledHeight() + this.reelController.getScaledHeight());
            this.addChildPart(this.tournamentBanner);
            this.reelsBoard.layoutTournamentPanel();
            // The countdown panel sits 10% of its width in, moved left when it would pass the
            // viewport edge and never below 0: a 700 wide panel gives 70, overflow
            // 70+700-(800-100)=70 for min size 800 and offsetX 100, so x becomes 0.
            float defaultX = this.tournamentBanner.getScaledWidth() * 0.1f;
            float anchorX = defaultX + this.tournamentBanner.getScaledWidth() - (viewport.getMinSize() - (this.offsetX > 0 ? this.offsetX : 0));
            if (anchorX > 0) {
                defaultX = defaultX - anchorX;
                if (defaultX < 0) {
                    defaultX = 0;
                }
            }

            this.tournamentBanner.setAlignment(defaultX, this.betPanel.getScaledHeight(), HAlign.LEFT, VAlign.BOTTOM);

        }

        // Checked before SpinState.setMode below, so isRegular reads the previous mode; the slide
        // in runs only when leaving regular mode.
        if (SpinState.isRegular() && mode != GameMode.REGULAR) {
            // Animate banners
            this.tournamentBanner.setAlpha(0.0f);

            // xDiff is how far the payouts button's right edge lies past the coins bar's; the xp,
            // coins and bet panels move right by it while the payouts button is hidden.
            float xDiff = this.reelController.payoutsButton.positionX + this.reelController.payoutsButton.getScaledWidth() -
                    (this.reelController.coinsBar.positionX + this.reelController.coinsBar.getScaledWidth());

            TweenAnimation animBanner = new TweenAnimation(this.stageView, this.tournamentBanner);
            animBanner.setProgress(1000);
            animBanner.startSize = 1.0f;
            animBanner.endSize = 1.0f;
            // The banner slides in from one width off the left to its laid out x.
            animBanner.startX = -this.tournamentBanner.getScaledWidth();
            animBanner.endX = this.tournamentBanner.positionX;

            TweenAnimation animXP = new TweenAnimation(this.stageView, this.reelController.xpBar);
            animXP.setProgress(1000);
            animXP.startX = this.reelController.xpBar.positionX;
            animXP.endX = this.reelController.xpBar.positionX + xDiff;

            TweenAnimation animCoins = new TweenAnimation(this.stageView, this.reelController.coinsBar);
            animCoins.setProgress(1000);
            animCoins.startX = this.reelController.coinsBar.positionX;
            animCoins.endX = this.reelController.coinsBar.positionX + xDiff;

            TweenAnimation animBet = new TweenAnimation(this.stageView, this.reelController.betPanel);
            animBet.setProgress(1000);
            animBet.startX = this.reelController.betPanel.positionX;
            animBet.endX = xDiff + this.reelController.betPanel.positionX;

            this.reelController.payoutsButton.setVisible(false);

            animBanner.start();
            animXP.start();
            animCoins.start();
            animBet.start();
        }

        SpinState.setMode(mode);
    }

    /**
     * While auto spins remain, each popup except type 699 also starts the auto spin popup timer,
     * whose finish dismisses the popup.
     */
    private void sendCommand(IdentifiedEntry command) {
        command.id = this.getGameState().tableId;
        command.payload = this;

        this.getSlotActivity().addPopup(command);

        if (SpinState.getAutoSpins() > 0 && command.popupType != 699) {
            this.scheduleAutoSpinPopup(false);
        }
    }

    public TableDataMessage getGameState() {
        return (TableDataMessage) super.getCurrentData();
    }

    @Override
    protected void onTableData(TableData oldData, TableData newData) {
        try {
            String oldName = null;
            this.getSlotActivity().resumed = false;
            this.spinInProgress = false;
            TableDataMessage data = this.getGameState();

            // Flag 64 survives the reset: it is read before SpinState.reset(true) and set again
            // after.
            boolean currentFast = SpinState.isStateEnabled(64);
            SpinState.reset(true);

            if(currentFast) {
                SpinState.enableState(64);
            }

            this.maxLines = data.maxLines;
            this.minLines = data.minLines;
            this.maxBet = data.maxBet;
            this.minBet = data.minBet;

            int betLevel;
            // With no free spins the saved coin value is clamped to minLines..maxLines and the
            // saved line count to minBet..maxBet; with free spins both are used as saved. E.g.
            // limits 1..10 and saved coins 25 give 10 with no free spins, 25 with three.
            if (data.savedState.freeSpins == 0 && data.savedState.coins < this.minLines) {
                betLevel = this.minLines;
            } else if (data.savedState.freeSpins == 0 && data.savedState.coins > this.maxLines) {
                betLevel = this.maxLines;
            } else {
                betLevel = data.savedState.coins;
            }

            int bet;
            if (data.savedState.freeSpins == 0 && data.savedState.lines < this.minBet) {
                bet = this.minBet;
            } else if (data.savedState.freeSpins == 0 && data.savedState.lines > this.maxBet) {
                bet = this.maxBet;
            } else {
                bet = data.savedState.lines;
            }

            this.betPanel.setCoins(betLevel);
            this.betPanel.setLines(bet);
            this.setBet(bet, false);
            // The saved free spin count goes to SpinState; the panel shows it only at turbo level
            // 4.
            this.setBetLevel(data.savedState.freeSpins);

            if (SpinState.isStateEnabled(4)) {
                this.betPanel.setFreeSpinsLeft(SpinState.getFreeSpins());
                this.playSound(105, false, null);
            }
            this.setGridSymbols(data.symbols, true);

            if (this.reelController != null) {
                this.reelController.setCredits(data.savedState.balance, true, true);
            }
            this.updateBalance(true);
            this.setLayersEnabled(true);

            // With no banner in the data, a clearing banner removes any banner shown.
            if (data.banner != null) {
                this.reelController.showBanner(data.banner, true);
            } else {
                BannerData banner = new BannerData();
                banner.clearBanner = true;
                this.reelController.showBanner(banner, false);
            }

            // resetRound runs when the current data names a tournament and newData names none or a
            // different one.
            String newName = data.tournamentName;
            this.getSlotActivity().themeTitle = newName;
            if (newData != null) {
                oldName = ((TableDataMessage)newData).tournamentName;
            }
            if (newName != null && (oldName == null || !newName.equals(oldName))) {
                this.resetRound();
            }

            // The title is set before setScreenMode, and leaving regular mode there starts the
            // banner slide in.
            if (newName != null) {
                this.setScreenMode(GameMode.TOURNAMENT);
            } else {
                this.setScreenMode(GameMode.REGULAR);
            }

            if (this.wheelOfFortune != null && data.bonusState != null) {
                this.wheelOfFortune.updateState(data.bonusState, true);
            }

            // Funnel step 128 is reported only when both old and new data are null.
            if(oldData == null && newData == null) {
                SlotFunnelTracker.reportSlotStep(128, SlotFunnelTracker.firstSlotId);
            }
        } catch (Throwable e) {
            SlotFunnelTracker.reportSlotStep(0, SlotFunnelTracker.firstSlotId);
            AppLog.log(this, e);
            SlotMachinesApplication.getSlotsInstance().reportError(e, "Slot City Game -  " + e.getMessage());
            this.getSlotActivity().showBlockError();
        }
    }

    /**
     * At turbo level 4 the free spin button comes back; the countdown banner hides and the prize
     * board closes and resets.
     */
    protected void resetRound() {
        if(SpinState.getTurboLevel() == 4) {
            this.betPanel.showFreeSpinButton();
        }
        this.tournamentBanner.hideBanner();
        this.reelsBoard.closeAndReset();
    }

    /**
     * While the bet is blocked the game reports having current data even if the superclass does
     * not.
     */
    @Override
    protected boolean hasCurrentData() {
        return super.hasCurrentData() || this.betBlocked;
    }

    @Override
    public void onEvent(Event event) {
        // Only macro type 5 events are handled; they go to onTimerFired.
        switch (event.getMacroType2()) {
            case 5:
                this.onTimerFired((ViewEvent)event);
                break;
            default:
                break;
        }
    }

    protected void onTimerFired(ViewEvent event) {
        switch (event.getType11()) {
            case CLICK: {
                // A click on the popup dispatcher counts as the popup being dismissed.
                if(event.getTarget().getKey().equals("Popup Dispatcher Id")) {
                    this.handlePopupDismissed();
                }
                break;
            }
            case FINISHED: {
                if (event.getTarget().getKey().equals("Enter Screen Timer Id")) {
                    event.getTarget().onUpdate();

                    if (wheelOfFortune != null) {
                        this.wheelOfFortune.releaseCache();
                    }
                    // The prize board opens, and spinning is turned off, if any prize is active;
                    // the loop stops at the first one.
                    if (hasEnterScreenTimer) {
                        for (TournamentPrize prize : this.getGameState().prizes) {
                            if (prize.active) {
                                this.reelsBoard.open();
                                SlotMachinesApplication.getSlotsInstance().getSlotConfig().setCanSpin(false);
                                break;
                            }
                        }
                    }

                } else if (event.getTarget().getKey().equals("PopupDelayTimerId")) {
                    // The popup delay only ends the animation state; the next spin is prepared
                    // once the popup is dismissed.
                    this.setAnimationState(false);
                } else if ((event.getTarget().getKey().equals("FreeSpinsWinTimerId")) ||
                        event.getTarget().getKey().equals("FreeSpinsNormalTimerId")) {
                    // Either free spin timer starts the auto spin timer unless SpinState is in its
                    // default state, which chains into another spin press.
                    if (!SpinState.isDefaultState()) {
                        this.startAutoSpinTimer();
                    }
                }

                if (event.getTarget().getKey().equals("autoSpinTimer")) {
                    this.onSpinPressed("FreeSpin");
                } else if (event.getTarget().getKey().equals("PopupInAutoSpinsTimer")) {
                    // Closes the popup shown during auto spins and carries on as if the player had
                    // dismissed it.
                    BaseDialog popup = this.getSlotActivity().getEngine();
                    if (popup != null) {
                        popup.dismiss();

                        this.handlePopupDismissed();
                    }
                } else if (event.getTarget().getKey().equals("Game Machine Enter Animation")) {
                    // The win display is shown only when the last spin paid out.
                    long winnings = this.spinResult.getTotalPayout();
                    this.onGameEntered(winnings > 0);
                } else if (event.getTarget().getKey().equals("Game Machine Exit Animation")) {
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Music state changes only while the activity's resumed flag is false; server errors, server
     * popups and onTableData clear that flag.
     */
    @Override
    protected void setGameMusicState(boolean off) {
        if(!this.getSlotActivity().resumed) {
            super.setGameMusicState(off);
        }
    }

    @Override
    protected void onGameResume2() {
        // Server updates and lifting the bet block happen on every resume.
        this.applyServerUpdates();
        this.betBlocked = false;

        // After the first run, a resume in a titled tournament or with a spin pending, on an
        // activity with a table id, only restores music; every other resume runs the full setup.
        if (!this.firstRun && (SpinState.isTournament() && this.getSlotActivity().themeTitle != null || this.spinPending) && this.getSlotActivity().tableId != null) {
            this.setGameMusicState(true);
        } else {
            this.firstRun = false;
            this.showWheelOffer();
            this.getSlotActivity().getCurrentScreen();

            if (SpinState.isStateEnabled(4)) {
                this.betPanel.setFreeSpinsLeft(SpinState.getFreeSpins());
                this.playSound(105, false, null);
            }

            this.updateBalance(true);
            if (this.getGameState().previewMode) {
                // The cast assumes the shared SlotMinLevel value is set whenever the table is in
                // preview mode.
                this.previewMinLevel = (Integer) SlotMachinesApplication.getSharedValue("SlotMinLevel");
                this.getSlotActivity().showMessage(SlotMachinesApplication.getSlotsInstance().getSlotConfig().translate("PREVIEW_MODE_MESSAGE") + " " + this.previewMinLevel, true);
            }

            this.setLayersEnabled(true);
            GameSettings2 settings = SlotMachinesApplication.getSlotsInstance().getSlotConfig();
            TableDataMessage data = this.getGameState();

            // The enter-screen timer opens the prize board only when prizes exist, the auto side
            // bar is active and spinning is allowed.
            this.hasEnterScreenTimer = SpinState.isDefaultState() && data != null && data.prizes != null &&
                    settings.getSlotMachineConfig().autoSideBarActive && settings.isCanSpin();
            // The timer also runs when the wheel has not started, so its handler can release the
            // wheel cache.
            if (this.hasEnterScreenTimer || (this.wheelOfFortune != null && !this.wheelOfFortune.isStarted())) {
                this.ensureEnterScreenTimer();
                this.enterScreenTimer.addEventListener(ViewEventType.FINISHED, this);
                this.enterScreenTimer.configure(200, 1);
                this.enterScreenTimer.restart();
            }
        }
    }

    /**
     * Plays through playEffect with a loop flag; the two argument form uses playSound instead.
     */
    public void playSound(int soundId, boolean loop, SoundReleaseCallback listener) {
        SoundManager.INSTANCE.playEffect(soundId, loop, listener);
    }

    public void playSound(int soundId, SoundReleaseCallback listener) {
        SoundManager.INSTANCE.playSound(soundId, listener);
    }

    /**
     * Releases popup icons, the child list, tournament blocks and the bitmaps, skipping any
     * already recycled, and sets the sound mode to 1.
     */
    @Override
    public void close3() {
        super.close3();

        if (this.popupMenu != null) {
            this.popupMenu.recycleIcons();
        }

        if (this.childParts != null) {
            this.childParts.clear();
        }

        if (this.tournamentHud != null) {
            this.tournamentHud.disposeBlocks();
        }

        if (this.assetBitmaps != null) {
            for (int i = 0; i < this.assetBitmaps.length; i++) {
                Bitmap bitmap = this.assetBitmaps[i];
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }

        SoundManager.soundMode = 1;
    }

    /**
     * A failure in one part stops the remaining parts from releasing but is only logged; the image
     * cache and all sounds are released regardless.
     */
    protected void disposeTimersAndAssets() {
        AppLog.warnTagged("newminigame", "Removing game assets");

        try {
            if (this.childParts != null) {
                for (TwoStepListener part: this.childParts) {
                    part.releaseAssets();
                }
            }
        } catch (Throwable ex) {
            AppLog.error("OOPS", "problem clearing resources");
        }

        this.getSlotActivity().releaseImageCache();

        SoundManager.INSTANCE.releaseAll();

        AppLog.warnTagged("newminigame", "Game assets removed");
    }

    /**
     * Parts reload before the sound index is set from the activity's image cache; bonus striker
     * sounds load only when the wheel exists.
     */
    protected void reloadGameAssets() {
        AppLog.warnTagged("newminigame", "Reloading game assets");
        BlockManager assetIndex = this.getSlotActivity().getImageCache();
        this.restartParts();
        SoundManager.INSTANCE.setAssetIndex(assetIndex);
        SoundManager.INSTANCE.loadSounds(wheelOfFortune != null);

        this.getSlotActivity().setupInput();

        AppLog.warnTagged("newminigame", "Game assets reloaded");
    }

    /**
     * The win timer is stopped whenever the normal one exists, as ensureFreeSpinTimers and
     * disposeTimers create and null both together.
     */
    protected void stopFreeSpinTimers() {
        if (this.freeSpinsNormalTimer != null) {
            this.freeSpinsNormalTimer.stopTimer();
            this.freeSpinsWinTimer.stopTimer();
        }
    }

    /**
     * Does nothing until the free spin timers exist. Stops the normal timer and arms the win timer
     * with getSpinDelay, so a spin with payouts waits 2400 before the chain reaches the next spin
     * press and one without waits 300.
     */
    protected void scheduleDelayedSpin(int payoutAnimCount) {
        if (this.freeSpinsNormalTimer == null || this.freeSpinsWinTimer == null) {
            return;
        }
        AppLog.warnTagged("FLOW", "runDelayedSpin");
        this.freeSpinsNormalTimer.stopTimer();
        long restartDelay = this.getSpinDelay(payoutAnimCount);
        this.freeSpinsWinTimer.configure(restartDelay, 1);
        this.freeSpinsWinTimer.restart();
    }

    /**
     * Any positive count gives 2400; zero or less gives 300.
     */
    protected long getSpinDelay(int payoutAnimCount) {
        long restartDelay;
        if (payoutAnimCount > 0) {
            restartDelay = 2400L;
        } else {
            restartDelay = 300;
        }
        return restartDelay;
    }

    /**
     * Does nothing until the timer exists. With shouldReset a running timer starts over; without
     * it a running timer is left alone.
     */
    protected void scheduleAutoSpinPopup(boolean shouldReset) {
        if (shouldReset && this.autoSpinPopupTimer != null) {
            if (this.autoSpinPopupTimer.isRunning()) {
                this.autoSpinPopupTimer.stopTimer();
            }
            this.autoSpinPopupTimer.configure(5000, 1);
            this.autoSpinPopupTimer.restart();
        } else if (this.autoSpinPopupTimer != null && !this.autoSpinPopupTimer.isRunning()) {
            this.autoSpinPopupTimer.configure(5000, 1);
            this.autoSpinPopupTimer.restart();
        }
    }

    /**
     * Hides every registered part whose key is not listed; an empty list hides all five.
     */
    protected void resetPartsExcept(String... includedParts) {
        for (String partKey : this.namedParts.keySet()) {
            boolean isIncluded = false;
            for (String included: includedParts) {
                if(partKey.equals(included)) {
                    isIncluded = true;
                    break;
                }
            }
            if(!isIncluded) {
                Dismissible part = this.namedParts.get(partKey);
                part.hide();
            }
        }
    }

    public void resetSpinFlow() {
        this.setAnimationState(false);
    }

    /**
     * The line count drives the grid's spin count and both info bars' labels.
     */
    public void setBet(int bet, boolean animate) {
        this.symbolGrid.setSpinCount(bet, animate);
        this.leftInfoBar.setCount(String.valueOf(bet));
        this.rightInfoBar.setCount(String.valueOf(bet));
    }

    /**
     * At turbo level 2 auto spins stop and go to zero; at level 4 only the timers stop and the
     * free spin button comes back.
     */
    public void onAutoSpinToggle() {
        if (SpinState.getTurboLevel() == 2) {
            this.stopAutoFreeSpins(true);
        } else if (SpinState.getTurboLevel() == 4) {
            this.stopAutoFreeSpins(false);
            this.betPanel.showFreeSpinButton();
        }
    }

    public void onSpinPressed(String spinKey) {
        AppLog.warnTagged("FLOW", "onSpinPressed", spinKey);
        // canDelaySpin is false only in a tournament with 3 or less remaining; it is passed on
        // with the bet request.
        boolean canDelaySpin = (!SpinState.isTournament() || this.tournamentBanner.getRemainingTime() > 3);
        int lineCount;
        int coinCount;

        // Preview mode shows the level message and never spins.
        if (this.getGameState().previewMode) {
            this.getSlotActivity().showMessage(SlotMachinesApplication.getSlotsInstance().getSlotConfig().translate("PREVIEW_MODE_MESSAGE") + " " + this.previewMinLevel);
        } else if (SpinState.isNormalState() && !this.betBlocked) {
            // Max bet splits the coin value into lines and coins with computeBetSplit; other keys
            // use the panel's values.
            if (spinKey.equals("BTN_MAX_BET")) {
                int[] customBetMessage = this.computeBetSplit(this.betPanel.releaseCache(), SlotMachinesApplication.getSlotsInstance().getSlotConfig().getSlotMachineConfig().useMaxLines);
                lineCount = customBetMessage[0];
                coinCount = customBetMessage[1];
            } else {
                lineCount = betPanel.getLines();
                coinCount = betPanel.releaseCache();
            }

            this.betPanel.setWin(0);

            // With flag 4 set the bet is not checked against the balance; a failed check also
            // zeroes auto spins when flag 2 is set.
            if (!SpinState.isStateEnabled(4) && !this.validatePlayerBet(lineCount * coinCount, canDelaySpin)) {
                if (SpinState.isStateEnabled(2)) {
                    this.setAutoSpinCount(0);
                }
                return;
            }
            AppLog.warnTagged("FLOW", "onSpinPressed", spinKey, "spin is valid... going to spin");
            // Max bet values reach the panel only after the check passed.
            if (spinKey.equals("BTN_MAX_BET")) {
                betPanel.setLines(lineCount);
                betPanel.setCoins(coinCount);
                this.setBet(lineCount, false);
            }
            this.spin(spinKey, canDelaySpin);
        }
    }

    /**
     * Returns true only when the bet fits the balance. E.g. 20 lines × 50 coins = 1000 on a
     * balance of 500: the best affordable pair goes to the panel with a message, stopping auto
     * spins if any; if even the minimum pair does not fit, the bet is blocked and a bet popup with
     * the minimum values is shown.
     */
    private boolean validatePlayerBet(int currentBet, boolean isSpinAndWin) {
        AppLog.warnTagged("FLOW", "  ** validatePlayerBet");

        long balance = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getBalance();

        if (currentBet > balance) {
            int[] bestBet = this.computeBetForBalance(balance);
            if (balance >= bestBet[0] * bestBet[1]) {
                // Zero entries fall back to minBet lines and minLines coins.
                this.betPanel.setLines(bestBet[0] > 0 ? bestBet[0] : this.minBet);
                this.betPanel.setCoins(bestBet[1] > 0 ? bestBet[1] : this.minLines);
                this.setBet(this.betPanel.getLines(), false);

                if (SpinState.getAutoSpins() > 0) {
                    this.stopAutoFreeSpins(true);
                    this.getSlotActivity().showMessage(SlotMachinesApplication.getSlotsInstance().getSlotConfig().translate("BET_EXCEEDS_BALANCE_MSG_AUTO_SPINS"));
                    this.reelController.enableButtons();
                } else {
                    this.getSlotActivity().showMessage(SlotMachinesApplication.getSlotsInstance().getSlotConfig().translate("BET_EXCEEDS_BALANCE_MSG"));
                }
            } else {
                this.betBlocked = true;
                SlotMachinesApplication.getSlotsInstance().getSlotDataStore().showBetPopup(this.minLines, this.minBet, isSpinAndWin);
            }
            return false;
        } else {
            return true;
        }
    }

    private void spin(String spinKey, boolean isSpinAndWin) {
        // awaitingSpinResult and funnel step 256 happen only at the start of a sequence;
        // spinInProgress then stays true until onTableData or resetRoundState.
        if (!this.spinInProgress) {
            SlotFunnelTracker.reportSlotStep(256, SlotFunnelTracker.firstSlotId);
            this.awaitingSpinResult = true;
        }
        this.spinInProgress = true;

        this.betPanel.hidePanels();
        this.reelController.disableButtons();
        // An empty key list hides every registered part.
        this.resetPartsExcept(new String[0]);

        if (this.winPresenter.isRunning()) {
            this.winPresenter.startExit(true);
        }

        this.setAnimationState(true);
        SpinState.enableState(0x20);
        this.symbolGrid.clearHighlights();

        // The credits shown drop by the total bet at once, except at turbo level 4 where they stay
        // unchanged.
        if (SpinState.getTurboLevel() != 4) {
            this.reelController.setCredits(SlotMachinesApplication.getSlotsInstance().getSlotConfig().getBalance() - this.betPanel.getTotalBet(), true, false);
        }

        // Turbo level 2 spends an auto spin and level 4 a free spin, each updating its count on
        // the panel.
        switch (SpinState.getTurboLevel()) {
            case 2: {
                SpinState.consumeAutoSpin();
                this.betPanel.setAutoSpinsLeft(SpinState.getAutoSpins());
                break;
            }
            case 4: {
                this.lineSelector.releaseCache();
                SpinState.consumeFreeSpin();
                this.betPanel.setFreeSpinsLeft(SpinState.getFreeSpins());
                break;
            }
        }

        // A selected prize with a positive amount sends the request through showTriplePopup with
        // its id; otherwise it goes through showBetPopup.
        TournamentPrize banner = this.lineSelector.getCurrentItem();
        if (banner != null && banner.amount > 0) {
            SlotMachinesApplication.getSlotsInstance().getSlotDataStore().showTriplePopup(this.betPanel.releaseCache(), this.betPanel.getLines(), banner.id, isSpinAndWin);
        } else {
            this.lineSelector.playOutAnimation();
            SlotMachinesApplication.getSlotsInstance().getSlotDataStore().showBetPopup(this.betPanel.releaseCache(), this.betPanel.getLines(), isSpinAndWin);
        }

        // spinPending stays true until END_GAME is applied.
        this.spinPending = true;
        this.onSpinStarted();

        this.requestSpinResult();
    }

    /**
     * Only plays sound 2001; the result comes back later as an END_GAME command.
     */
    private void requestSpinResult() {
        this.playSound(2001, null);
    }

    /**
     * nextBetStep raises the line count by one; the info bars open when neither is open.
     */
    public void onIncreaseBet() {
        int bet = nextBetStep();
        this.betPanel.setLines(bet);
        this.playSound(106, false, null);
        this.setBet(bet, true);

        if (!this.leftInfoBar.opened && !this.rightInfoBar.opened) {
            this.setBonusActive(true);
        }
    }

    /**
     * Steps the coin value with nextCoinStep(true).
     */
    public void onCoinsPressed() {
        AppLog.warnTagged("FLOW", "onCoinsPressed");
        this.betPanel.setCoins(this.nextCoinStep(true));
        this.playSound(100, false, null);
    }

    /**
     * Takes the next line step from nextCoinStep(false) and, unlike onIncreaseBet, does not open
     * the info bars.
     */
    public void onDecreaseBet() {
        int bet = nextCoinStep(false);
        this.betPanel.setLines(bet);
        this.playSound(106, false, null);
        this.setBet(bet, true);
    }

    /**
     * Tears the round down: timers are closed and nulled, so restoreGame or ensureTimers must run
     * before they are used again.
     */
    public void resetRoundState() {
        this.setAnimationState(false);

        this.spinInProgress = false;
        this.disposeTimers();

        if (this.coinBar != null) {
            this.coinBar.setVisible(true);
        }

        if (this.betPanel != null) {
            // As the timers are already null here, this only reaches stopAutoSpin, and only
            // outside the default state.
            this.stopAutoFreeSpins(true);
            this.betPanel.hidePanels();
        }

        if (this.reelController != null) {
            this.reelController.releaseAssets();
        }

        if (this.symbolGrid != null) {
            this.symbolGrid.stopAnimations();
        }

        // Clearing flag 0x20 stops new banners from being queued for the spin.
        SpinState.disableState(0x20);

        if (this.popupMenu != null) {
            this.popupMenu.dismiss();
        }

        if (this.winPresenter != null) {
            this.winPresenter.dispose();
        }

        if (this.wheelOfFortune != null) {
            this.wheelOfFortune.releaseTimers();
        }

        // Input stays off until restoreGame(true) or another setLayersEnabled(true).
        this.setLayersEnabled(false);
        if (this.tournamentHud != null) {
            this.tournamentHud.onReset();
        }

        if (this.tournamentBanner != null) {
            this.tournamentBanner.release();
        }
    }

    /**
     * Turns the touch input of the game layers on or off.
     */
    public void setInteractive(boolean enabled) {
        setLayersEnabled(enabled);
    }

    private void setLayersEnabled(boolean enabled) {
        // Null checks allow calls before onInitGame has built the groups.
        if (this.screenLayer != null) {
            this.screenLayer.enabled = enabled;
        }
        if (this.rootGroup != null) {
            this.rootGroup.enabled = enabled;
        }
    }

    /**
     * Reverses resetRoundState: timers are rebuilt, animations and presenters resume, the last win
     * returns to the panel and the board shows or hides by its opened flag; layers turn on only
     * when asked.
     */
    public void restoreGame(boolean enableLayers) {
        this.setAnimationState(false);
        this.ensureTimers();
        if (this.symbolGrid != null) {
            this.symbolGrid.resumeAnimations();
        }
        if (this.popupMenu != null) {
            this.popupMenu.dismiss();
        }
        if (this.reelsBoard != null) {
            if (this.reelsBoard.opened) {
                this.reelsBoard.showSidebar();
            } else {
                this.reelsBoard.hide();
            }
        }
        if (this.winPresenter != null) {
            this.winPresenter.createTimers();
        }
        if (this.wheelOfFortune != null) {
            this.wheelOfFortune.startTimers();
        }
        if (this.betPanel != null) {
            if (this.spinResult != null) {
                this.betPanel.setWin(this.spinResult.getTotalPayout());
            }
            this.betPanel.refreshPanelVisibility3("resumeGameParts()", true);
        }
        if (this.reelController != null) {
            // In a mini game the slot's images are released, and its end reloads the parts (reloadGameAssets).
            if (!SpinState.isStateEnabled(64)) {
                this.reelController.reloadAssets();
            }
            this.reelController.resume();
            if (this.spinResult != null) {
                this.reelController.setCredits(SlotMachinesApplication.getSlotsInstance().getSlotConfig().getBalance(), true, false);
            }
        }
        if (enableLayers) {
            this.setLayersEnabled(true);
        }
    }

    // Returns the next coin value (forCoins) or the next line count, wrapping to the minimum.
    private int nextCoinStep(boolean forCoins) {
        int[] coinSteps = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getSlotMachineConfig().slotCoinsStops;
        int[] lineSteps = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getSlotMachineConfig().slotLinesStops;
        int lines = this.betPanel.getLines();
        int coinBet = this.betPanel.releaseCache();
        long balance = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getBalance();
        // Coins: the current coin is found in slotCoinsStops and the next step taken; past the
        // end, above maxLines or unaffordable gives minLines. E.g. steps 1,2,5,10 with coin 5
        // gives 10, but with 20 lines and a balance of 150 the cost 200 is too high, so minLines.
        // An unlisted coin starts from index 0 and gives the second step. Empty or missing steps
        // throw.
        if (forCoins) {
            if (coinSteps == null || coinSteps.length == 0) {
                throw new NullPointerException("Coin Step Information was not received");
            }
            int index;
            for (index = 0; index < coinSteps.length; index++) {
                if (coinBet == coinSteps[index]) {
                    break;
                }
            }
            if (index == coinSteps.length) {
                index = 0;
            }
            index++;
            return index != coinSteps.length && coinSteps[index] <= this.maxLines
                    ? (coinSteps[index] * lines <= balance ? coinSteps[index] : this.minLines)
                    : this.minLines;
        }
        // Empty or missing line steps throw, as for coins.
        if (lineSteps == null || lineSteps.length == 0) {
            throw new NullPointerException("Line Step Information was not received");
        }
        int index;
        // Finds the largest step not above the current lines, then takes the next one; e.g. steps
        // 1,5,10,20 with 10 lines gives 20.
        for (index = 0; index < lineSteps.length - 1 && lines >= lineSteps[index + 1]; index++) {
        }
        index++;
        // Past the end or above maxBet it wraps to the first step of at least minBet, or to the
        // last step.
        if (index == lineSteps.length || lineSteps[index] > this.maxBet) {
            for (index = 0; index < lineSteps.length - 1 && lineSteps[index] < this.minBet; index++) {
            }
        }
        // An unaffordable step falls back to the larger of the first step and minBet; e.g. step 20
        // with coin 2 on a balance of 30 costs 40, giving max(1, minBet).
        return lineSteps[index] * coinBet <= balance ? lineSteps[index] : Math.max(lineSteps[0], this.minBet);
    }

    /**
     * Adds one line, wrapping to minBet above maxBet, and falls back to minBet when coins × lines
     * exceed the balance; e.g. 20 lines with maxBet 20 gives minBet.
     */
    private int nextBetStep() {
        int lines = this.betPanel.getLines();
        int coinBet = this.betPanel.releaseCache();
        int next = lines + 1;
        if (next > this.maxBet) {
            next = this.minBet;
        }
        return coinBet * next > SlotMachinesApplication.getSlotsInstance().getSlotConfig().getBalance() ? this.minBet : next;
    }

    /**
     * Leaves pay line view: clears flag 0x10, shows the board again and turns the grid's pay lines
     * off.
     */
    public void onPayoutsDeactivated() {
        AppLog.warnTagged("FLOW", "onPayoutsDeactivated");
        SpinState.disableState(0x10);
        this.reelsBoard.setVisible2(true);
        this.symbolGrid.deactivatePayLines();
    }

    /**
     * Pay lines show only in the normal state; flag 0x10 stays set until onPayoutsDeactivated.
     */
    public void onPayoutsActivated() {
        AppLog.warnTagged("FLOW", "onPayoutsActivated");
        if (SpinState.isNormalState()) {
            SpinState.enableState(0x10);
            this.symbolGrid.activatePayLines();
            this.coinBar.show();
            this.reelsBoard.setVisible2(false);
        }
    }

    public void onSpinAnimationFinished() {
        AppLog.warnTagged("FLOW", "onSpinAnimationFinished");
        // Zeroed before startPayoutAnimation, so a spin without a win leaves 0 and the next delay
        // is 300.
        this.payoutAnimCount = 0;

        SoundManager.INSTANCE.releaseEffects(SoundCommand.RESET);
        this.startPayoutAnimation();

        this.onSpinFinished();
    }

    /**
     * Nothing happens while flag 256 is set. Limits from the spin result replace the current ones
     * unless they are Integer.MIN_VALUE.
     */
    protected void prepareNextSpin() {
        if (!SpinState.isStateEnabled(256)) {
            if(this.spinResult != null) {
                if(this.spinResult.maxCoins != Integer.MIN_VALUE) {
                    this.maxLines = this.spinResult.maxCoins;
                }
                if(this.spinResult.minCoins != Integer.MIN_VALUE) {
                    this.minLines = this.spinResult.minCoins;
                }
                if(this.spinResult.maxLines != Integer.MIN_VALUE) {
                    this.maxBet = this.spinResult.maxLines;
                }
            }

            // Level 2, and level 4 without a ready free spin button, go on to arm the delayed
            // spin; level 4 with the button ready waits for the player, and any other level
            // re-enables the buttons and stops there.
            switch (SpinState.getTurboLevel()) {
                case 2: {
                    break;
                }
                case 4: {
                    this.betPanel.setFreeSpinsLeft(SpinState.getFreeSpins());
                    if (this.betPanel.isFreeSpinReady()) {
                        this.betPanel.refreshPanelVisibility2("prepareTheNextSpin()");
                        return;
                    }
                    break;
                }
                default: {
                    this.betPanel.refreshPanelVisibility3("prepareTheNextSpin()", true);
                    this.reelController.enableButtons();
                    return;
                }
            }
            this.scheduleDelayedSpin(this.payoutAnimCount);
            this.reelsBoard.hide();
            this.betPanel.refreshPanelVisibility2("prepareTheNextSpin()");
            this.reelController.disableButtons();
        }
    }

    public void showMenu() {
        if (!SpinState.isStateEnabled(64)) {
            this.popupMenu.show();
        }
    }

    public void resetGrid() {
        this.symbolGrid.resetDisplay();
    }

    /**
     * Order matters: win display, balance and grid come first, flag 0x20 is cleared, forced coin
     * and line values are applied, and only then are popups processed and the next spin prepared.
     */
    protected void onGameEntered(boolean showGrid) {
        if (showGrid) {
            AchievementHelper.showSpinAndWinAchievement(this.getSlotActivity());
            this.prepareWinDisplay();
        }
        // The showChange flag passed on is true only when there was no win.
        this.updateBalance(!showGrid);
        this.symbolGrid.applyWinMode(showGrid);
        this.checkAutoOffer();
        SpinState.disableState(0x20);
        // The line selector resumes its item only once no free spins remain.
        if (SpinState.getFreeSpins() == 0) {
            this.lineSelector.resumeItem();
        }
        this.applyStepOverrides();

        this.processPendingPopups();

    }

    protected void processPendingPopups() {
        // Flag 128 means popups wait: the delay timer is armed with 1500 after a payout and 700
        // otherwise, and the next spin waits for handlePopupDismissed. Without it the next spin is
        // prepared now and a queued banner shows unless the win presenter still runs.
        if (SpinState.isStateEnabled(128)) {
            AppLog.warnTagged("FLOW", "    ** Popups are waiting ");
            this.ensurePopupDelayTimer();
            this.popupDelayTimer.configure(this.spinResult.getTotalPayout() > 0 ? 1500 : 700, 1);
            this.popupDelayTimer.restart();
        } else {
            AppLog.warnTagged("FLOW", "    ** No popups pending");
            this.setAnimationState(false);
            this.prepareNextSpin();
            if (!this.winPresenter.isRunning()) {
                this.flushQueuedResult(false);
            }
        }
    }

    /**
     * With discardOnly the queued banner is dropped without being shown; an active bet on the top
     * bar is reset either way.
     */
    private void flushQueuedResult(boolean discardOnly) {
        if (discardOnly) {
            this.queuedSpinResult = null;
        }
        if (this.queuedSpinResult != null) {
            this.reelController.showBanner(this.queuedSpinResult, false);
            this.queuedSpinResult = null;
        }
        if (this.reelController.isBetActive()) {
            this.reelController.resetBet();
        }
    }

    protected void prepareWinDisplay() {
        this.showWinEffect();

        this.winPresenter.releaseCache();
        this.playEndRoundSound();

        if (this.reelController.betPanel.isShowing()) {
            this.reelController.betPanel.hideBanner();
        }
    }

    public void flushResult(boolean discardOnly) {
        this.flushQueuedResult(discardOnly);
    }

    private void checkAutoOffer() {
        GameSettings2 settings = SlotMachinesApplication.getSlotsInstance().getSlotConfig();

        // The snapshot button is offered only in snapshot mode 1 and the default state. Under
        // server control the server's screenshot flags decide; otherwise an expanded win line does.
        if (this.spinResult != null && settings.getSlotMachineConfig().getSnapshotMode() == 1 && SpinState.isDefaultState()) {
            if (settings.getSlotMachineConfig().screenshotServerControl) {
                if (settings.getSlotMachineConfig().screenshotAvailable && this.spinResult.enableScreenshot && SpinState.isRegular()) {
                    this.autoSpinPanel.show();
                }
            } else if (this.spinResult.hasExpandedWinLine()) {
                this.autoSpinPanel.show();
            }
        }
    }

    /**
     * On a win the grid gets the payout entries and their count is kept for getSpinDelay;
     * otherwise the grid gets null.
     */
    protected void startPayoutAnimation() {
        if (this.spinResult.totalWin > 0) {
            AppLog.warnTagged("FLOW", "  ** player has won " + this.spinResult.totalWin);
            ReelSymbol[] payouts = this.buildPayouts();
            this.symbolGrid.setWinLines(payouts);
            this.payoutAnimCount = payouts.length;
        } else {
            this.symbolGrid.setWinLines((ReelSymbol[]) null);
        }
    }

    /**
     * Each win type maps to an effect type with a count of 0, 15 or 50; unlisted types get no
     * effect. The total payout goes along to the presenter.
     */
    private void showWinEffect() {
        if (this.spinResult != null) {
            WinEffect effect;
            switch (this.spinResult.winType) {
                case 1: {
                    effect = new WinEffect(0, WinEffectType.NONE);
                    break;
                }
                case 2: {
                    effect = new WinEffect(0, WinEffectType.NONE);
                    break;
                }
                case 3: {
                    effect = new WinEffect(15, WinEffectType.SPRINKLE);
                    break;
                }
                case 4: {
                    effect = new WinEffect(15, WinEffectType.EXPLOSION);
                    break;
                }
                case 5: {
                    effect = new WinEffect(50, WinEffectType.RAIN);
                    break;
                }
                case 31: {
                    effect = new WinEffect(15, WinEffectType.EXPLOSION);
                    break;
                }
                case 32: {
                    effect = new WinEffect(15, WinEffectType.EXPLOSION);
                    break;
                }
                case 36: {
                    effect = new WinEffect(50, WinEffectType.RAIN);
                    break;
                }
                case 37: {
                    effect = new WinEffect(15, WinEffectType.SPRINKLE);
                    break;
                }
                default: {
                    effect = new WinEffect(0, WinEffectType.NONE);
                    break;
                }
            }
            effect.winType = this.spinResult.winType;
            effect.winAmount = this.spinResult.getTotalPayout();
            this.winPresenter.setWinData(effect);
        }
    }

    /**
     * A bonus result sets flag 0x80, which makes new banners queue.
     */
    private void setSpinResult(SpinResponse spinData) {
        this.spinResult = spinData;
        try {
            SlotMachinesApplication.getSlotsInstance().getSlotConfig().setBalance(this.spinResult.balance);
        } catch (Throwable bx) {
            // a failed balance update does not stop the round
        }
        if (this.spinResult.hasBonus) {
            SpinState.enableState(0x80);
        }
        this.setGridSymbols(spinData.symbols, false);
        this.setPayLineEnabled(spinData.boostIds, spinData.boostActive);
    }

    /**
     * A forced value saves the panel's value and replaces it; a revert restores the saved value if
     * above zero and clears it. E.g. coin 5, forced 50, then revert gives 5; a second force before
     * a revert saves the forced value instead.
     */
    private void applyStepOverrides() {
        if (this.spinResult.forceCoinsValue > 0) {
            this.savedCoinBet = this.betPanel.releaseCache();
            this.betPanel.setCoins(this.spinResult.forceCoinsValue);
        } else {
            if (this.spinResult.revertCoinsValue) {
                if(this.savedCoinBet > 0) {
                    this.betPanel.setCoins(this.savedCoinBet);
                    this.savedCoinBet = 0;
                }
            }
        }
        if (this.spinResult.forceLinesValue > 0) {
            this.savedBetLevel = this.betPanel.getLines();
            this.betPanel.setLines(this.spinResult.forceLinesValue);
        } else {
            if (this.spinResult.revertLinesValue) {
                if(this.savedBetLevel > 0) {
                    this.betPanel.setLines(this.savedBetLevel);
                    this.savedBetLevel = 0;
                }
            }
        }
    }

    /**
     * Each id in achieved sets active on matching prizes from the same index of achievedResult,
     * which must be at least as long; null ids change nothing.
     */
    private void setPayLineEnabled(int[] achieved, boolean[] achievedResult) {
        ArrayList<TournamentPrize> goals = this.getGameState().prizes;
        if (achieved != null) {
            for (int i = 0; i < achieved.length; ++i) {
                for (TournamentPrize goal : goals) {
                    if (goal.id != achieved[i]) continue;
                    goal.active = achievedResult[i];
                }
            }
        }
    }

    /**
     * Pushes XP values and the rank to the top bar; the credit balance is set separately through
     * setCredits.
     */
    private void updateBalance(boolean showChange) {
        GameSettings2 settings = SlotMachinesApplication.getSlotsInstance().getSlotConfig();
        if (this.reelController != null) {
            this.reelController.setXp(settings.getXp(), showChange, settings.getCurrentXp(), settings.getNextRankXp());
            this.reelController.setCoins(SlotMachinesApplication.getSlotsInstance().getSlotConfig().getRank());
        }
    }

    /**
     * When active but the left bar is already open, the else branch hides both bars; inactive with
     * closed bars does nothing.
     */
    private void setBonusActive(boolean active) {
        if (active && !this.leftInfoBar.opened) {
            this.resetPartsExcept(this.leftInfoBar.getKey(), this.rightInfoBar.getKey());
            this.leftInfoBar.show();
            this.rightInfoBar.show();
        } else if (this.leftInfoBar.opened) {
            this.leftInfoBar.hide();
            this.rightInfoBar.hide();
        }
    }

    /**
     * Rebuilds any timer that disposeTimers nulled.
     */
    protected void ensureTimers() {
        this.ensureFreeSpinTimers();
        this.ensureAutoSpinTimer();
        this.ensurePopupDelayTimer();
        this.ensurePopupAutoSpinTimer();
        this.ensureEnterScreenTimer();
    }

    /**
     * Each timer is closed and nulled, so the ensure methods build fresh ones.
     */
    protected void disposeTimers() {
        if(this.freeSpinsNormalTimer != null) {
            this.freeSpinsNormalTimer.close3();
            this.freeSpinsNormalTimer = null;
        }

        if(this.freeSpinsWinTimer != null) {
            this.freeSpinsWinTimer.close3();
            this.freeSpinsWinTimer = null;
        }

        if(this.autoSpinTimer != null) {
            this.autoSpinTimer.close3();
            this.autoSpinTimer = null;
        }

        if(this.popupDelayTimer != null) {
            this.popupDelayTimer.close3();
            this.popupDelayTimer = null;
        }

        if(this.autoSpinPopupTimer != null) {
            this.autoSpinPopupTimer.close3();
            this.autoSpinPopupTimer = null;
        }

        if(this.enterScreenTimer != null) {
            this.enterScreenTimer.close3();
            this.enterScreenTimer = null;
        }
    }

    public void stopAutoFreeSpins(boolean stopAutoSpins) {
        // No effect in SpinState's default state.
        if (!SpinState.isDefaultState()) {
            AppLog.warnTagged("FLOW", "stopAutoFreeSpins");
            this.stopFreeSpinTimers();
            this.stopAutoSpinTimer();
            if (stopAutoSpins) {
                this.stopAutoSpin();
            }
        }
    }

    /**
     * During free spins, a spin that leaves no free spin on the panel plays the free spin sound
     * whatever the win type.
     */
    protected void playEndRoundSound() {
        // Win types 1, 2 and unlisted types play sound 102; the other listed types play 101.
        AppLog.warnTagged("FLOW", "playEndRoundSound");
        if (SpinState.getFreeSpins() > 0 && this.betPanel.getLeftSpinCount() == 0) {
            SoundManager.INSTANCE.playEffect(105, false, null);
        } else {
            switch (this.spinResult.winType) {
                case 1: {
                    playSound(102, false, null);
                    break;
                }
                case 2: {
                    playSound(102, false, null);
                    break;
                }
                case 3: {
                    playSound(101, false, null);
                    break;
                }
                case 4: {
                    playSound(101, false, null);
                    break;
                }
                case 5: {
                    playSound(101, false, null);
                    break;
                }
                case 31: {
                    playSound(101, false, null);
                    break;
                }
                case 32: {
                    playSound(101, false, null);
                    break;
                }
                case 36: {
                    playSound(101, false, null);
                    break;
                }
                case 37: {
                    playSound(101, false, null);
                    break;
                }
                default: {
                    playSound(102, false, null);
                }
            }
        }
    }

    private ReelSymbol[] buildPayouts() {
        ArrayList<Object> payouts = new ArrayList<Object>();
        boolean hasWilds = false;
        // A scatter win puts a type 10 entry with the scatter cells first, then every win line
        // follows.
        if (this.spinResult.scattersWinAmount > 0L) {
            payouts.add(new ReelSymbol(10, this.spinResult.scatters));
            if (this.spinResult.winLines.length > 0) {
                for (int i = 0; i < this.spinResult.winLines.length; i++) {
                    payouts.add(this.spinResult.winLines[i]);
                    if (this.spinResult.winLines[i].type == 1) {
                        hasWilds = true;
                    }
                }
            }
        } else {
            for (int i = 0; i < this.spinResult.winLines.length; i++) {
                payouts.add(this.spinResult.winLines[i]);
                if (this.spinResult.winLines[i].type == 1) {
                    hasWilds = true;
                }
            }
        }
        // When no win line has type 1 but reels were expanded, one type 1 entry collects every
        // cell whose symbol is 1; e.g. symbols 3,1,4,1 give cells 1 and 3.
        if (!hasWilds && this.spinResult.expandedReelIds != null && this.spinResult.expandedReelIds.length > 0) {
            ArrayList<Integer> wildSymbols = new ArrayList<Integer>();
            for (int j = 0; j < this.spinResult.symbols.length; j++) {
                if (this.spinResult.symbols[j] == 1) {
                    wildSymbols.add(j);
                }
            }
            int[] wilds = new int[wildSymbols.size()];
            for (int j = 0; j < wilds.length; j++) {
                wilds[j] = (Integer) wildSymbols.get(j);
            }
            payouts.add(new ReelSymbol(1, wilds));
        }
        ReelSymbol[] result = new ReelSymbol[payouts.size()];
        payouts.toArray(result);
        // Any entry with a cell whose symbol is 0 gets hasExtra; cells index into the result's
        // symbols.
        for (int j = 0; j < result.length; j++) {
            ReelSymbol symbol = result[j];
            for (int k = 0; k < symbol.cells.length; k++) {
                if (this.spinResult.symbols[symbol.cells[k]] == 0) {
                    symbol.hasExtra = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Only a positive free spin count overwrites SpinState's; a bet id other than -1 updates its
     * prize.
     */
    private void handlePlayerBetsUpdate(PlayerBetsUpdate message) {
        AppLog.warnTagged("FLOW", "updatePlayerBets");
        this.reelController.setCredits(message.balance, true, false);
        if (message.freeSpins > 0) {
            SpinState.setFreeSpins(message.freeSpins);
        }
        this.updatePlayerBet(message);
    }

    /**
     * The prize's list index is also used as its boost button index, so both must stay in the same
     * order; an amount below 1 disables that button.
     */
    private void updatePlayerBet(PlayerBetsUpdate message) {
        if (message.betId != -1) {
            ArrayList<TournamentPrize> goals = this.getGameState().prizes;
            for (int i = 0; i < goals.size(); ++i) {
                TournamentPrize goal = goals.get(i);
                if (goal.id != message.betId) continue;
                goal.amount = message.betValue;

                this.lineSelector.setCurrentItem(goal);
                this.reelsBoard.tabStrip.boostButtons[i].shadowLabel.setText(String.valueOf(goal.amount));
                if (goal.amount < 1) {
                    this.reelsBoard.tabStrip.boostButtons[i].setEnabled(false);
                }
                break;
            }
        }
    }

    /**
     * Synchronized on the game, so two calls never set grid symbols at the same time.
     */
    private synchronized void setGridSymbols(int[] values, boolean shouldStop) {
        AppLog.warnTagged("FLOW", "  ** setGridSymbols");
        this.symbolGrid.setSymbols(values, shouldStop);
    }

    /**
     * Creates the timer if needed and restarts it; it finishes with a FreeSpin spin press.
     */
    public void startAutoSpinTimer() {
        this.ensureAutoSpinTimer();

        this.autoSpinTimer.restart();
    }
    public void stopAutoSpinTimer() {
        if (this.autoSpinTimer != null) {
            this.autoSpinTimer.stopTimer();
        }
    }

    /**
     * With no other activity tasks, the animation ends, a queued banner shows, flag 128 clears and
     * the next spin is prepared. With tasks left and flag 2 set, the popup timer restarts to close
     * the next popup.
     */
    protected void handlePopupDismissed() {
        if (!this.getSlotActivity().hasMultipleTasks()) {
            this.setAnimationState(false);
            this.flushQueuedResult(false);
        }
        if (SpinState.isStateEnabled(128)) {
            if (!this.getSlotActivity().hasMultipleTasks()) {
                SpinState.disableState(128);
                this.prepareNextSpin();
            } else if (SpinState.isStateEnabled(2)) {
                this.scheduleAutoSpinPopup(true);
            }
        }
    }

    private int[] computeBetForBalance(long balance) {
        int[] bestBet = new int[]{this.minBet, this.minLines};
        int[] betOptions = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getSlotMachineConfig().slotCoinsStops;

        int minBetIndex = -1;
        int maxBetIndex = -1;

        for (int i = 0; i < betOptions.length; i++) {
            if(this.minLines == betOptions[i]) {
                minBetIndex = i;
            }
            if(this.maxLines == betOptions[i]) {
                maxBetIndex = i;
            }

            if(minBetIndex != -1 && maxBetIndex != -1) {
                break;
            }
        }

        if(minBetIndex == -1) {
            minBetIndex = 0;
        }

        if(maxBetIndex == -1) {
            maxBetIndex = betOptions.length - 1;
        }

        // A balance below the minimum pair returns that pair, which validatePlayerBet then treats
        // as unaffordable.
        if (balance < this.minBet * this.minLines) {
            return bestBet;
        }
        for (int bet = this.maxBet; bet >= this.minBet; --bet) {
            if (betOptions[minBetIndex] * bet > balance) continue;
            for (int lines = maxBetIndex; lines >= minBetIndex; --lines) {
                if (betOptions[lines] * bet > balance) continue;
                bestBet[0] = bet;
                bestBet[1] = betOptions[lines];
                return bestBet;
            }
        }
        return bestBet;
    }

    /**
     * Returns lines then coins. With max lines on, the coin stays and lines become the largest
     * count the balance covers: coin 10, balance 45, maxBet 20 stops at p 5 (50 > 45) and gives 4;
     * if all counts up to maxBet fit, maxBet; a coin above the balance gives 1 line. Otherwise
     * both maxima are used.
     */
    private int[] computeBetSplit(int totalBet, boolean maxLinesActive) {
        int[] bet = new int[2];
        long balance = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getBalance();
        if (maxLinesActive) {
            bet[1] = totalBet;
            if (totalBet <= balance) {
                for (int p = 2; p <= this.maxBet; ++p) {
                    if (p * totalBet <= balance) continue;
                    bet[0] = p - 1;
                    break;
                }
                if (bet[0] == 0) {
                    bet[0] = this.maxBet;
                }
                return bet;
            }
            bet[0] = 1;
        } else {
            bet[0] = this.maxBet;
            bet[1] = this.maxLines;
        }
        return bet;
    }

    /**
     * Prefers the spin result's message, then the server configured one, then the translated
     * default.
     */
    public String getShareMessage() {
        String customBoost = this.spinResult == null ? null : this.spinResult.screenshotMessage;
        if (customBoost == null && (customBoost = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getSlotMachineConfig().screenshotServerMessage) == null) {
            customBoost = SlotMachinesApplication.getSlotsInstance().getSlotConfig().translate("SNAPSHOT_FACEBOOK_MSG");
        }
        return customBoost;
    }

    /**
     * Sets the count, then spins at once with the AUTO_SPIN key.
     */
    public void onAutoSpinsChanged(int value) {
        this.setAutoSpinCount(value);
        this.onSpinPressed("AUTO_SPIN");
    }

    public void resetSymbols() {
        this.symbolGrid.reset();
    }

    public Bitmap getAssetBitmap(int id) {
        return this.getSlotActivity().restartWithScreen(id);
    }

    public Bitmap getBitmapForId(int bitmapId, boolean forceLoad) {
        return this.getSlotActivity().getImage(bitmapId, forceLoad);
    }

    public Bitmap getBitmapByName(String name) {
        return this.getSlotActivity().loadBitmap(name);
    }

    public void clearAsset(int imageId) {
        this.getSlotActivity().releaseImageAt(imageId);
    }

    public void setAsset(int imageId, boolean isReusable) {
        this.getSlotActivity().releaseImage(imageId, isReusable);
    }

    public void onSpinSettled() {
    }

    /**
     * Each batch of ranges is applied to the prizes and position, then cleared so the next resume
     * or balance update does not apply it again.
     */
    private void applyServerUpdates() {
        ArrayList<ReelRange> ranges = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getRanges();
        if (ranges != null) {
            this.applyBetUpdates(ranges);
            this.applyWinnerUpdates(ranges);
            SlotMachinesApplication.getSlotsInstance().getSlotConfig().clearRanges();
        }
    }

    /**
     * A range's start is a prize id and its end the new amount; the tabs refresh only if some
     * prize changed.
     */
    private void applyBetUpdates(ArrayList<ReelRange> ranges) {
        if (this.reelsBoard != null) {
            boolean needsReset = false;
            ArrayList<TournamentPrize> goals = this.getGameState().prizes;
            if (goals != null) {
                for (ReelRange range : ranges) {
                    for (TournamentPrize goal : goals) {
                        if (goal.id != range.start) continue;
                        goal.amount = range.end;
                        needsReset = true;
                        break;
                    }
                }
            }
            if (needsReset) {
                this.reelsBoard.refreshTabs();
            }
        }
    }

    /**
     * The top bar's bet value, when not -1, is stored as the slot position if some range starts
     * with it.
     */
    private void applyWinnerUpdates(ArrayList<ReelRange> ranges) {
        int winner = this.reelController.getBetValue();
        if (this.reelController != null && winner != -1) {
            for (ReelRange range : ranges) {
                if (winner != range.start) continue;
                SlotMachinesApplication.getSlotsInstance().getSlotDataStore().setSlotPosition(winner);
                break;
            }
        }
    }

    /**
     * The level is SpinState's free spin count; the panel shows it only at turbo level 4.
     */
    private void setBetLevel(int level) {
        SpinState.setFreeSpins(level);
        if (SpinState.getTurboLevel() == 4) {
            this.betPanel.setFreeSpinsLeft(level);
        }
    }

    /**
     * Mid spin, with flag 0x20 set, the panels hide; otherwise the top bar's buttons come back.
     * Auto spins go to zero either way.
     */
    public void stopAutoSpin() {
        if(SpinState.isStateEnabled(0x20)) {
            this.betPanel.hidePanels();
        } else {
            this.reelController.enableButtons();
        }
        this.setAutoSpinCount(0);
    }

    /**
     * The panel's auto spin count changes only at turbo level 2.
     */
    private void setAutoSpinCount(int value) {
        SpinState.setAutoSpins(value);
        this.betPanel.refreshPanelVisibility2("setAutoSpins() - " + value);
        if (SpinState.getTurboLevel() == 2) {
            this.betPanel.setAutoSpinsLeft(value);
        }
    }

    public SpinResponse getSpinResult() {
        return this.spinResult;
    }

    public int getIndicatorWidth() {
        return this.indicatorWidth;
    }

    public int getIndicatorHeight() {
        return this.indicatorHeight;
    }

    /**
     * Hides the loading background and recycles every bitmap; nulling the array lets
     * loadAssetBitmaps load a fresh set.
     */
    @Override
    public void releaseAssets() {
        this.setLoadingVisible(false);
        for (Bitmap bitmap : this.assetBitmaps) {
            bitmap.recycle();
        }
        this.assetBitmaps = null;
    }

    @Override
    public void reloadAssets() {
        this.setLoadingVisible(true);
        this.loadAssetBitmaps();
    }

    /**
     * Creates the list on first use; duplicates are not checked, so a part added twice is released
     * and reloaded twice.
     */
    public void addChildPart(TwoStepListener childPart) {
        if(this.childParts == null) {
            this.childParts = new ArrayList<TwoStepListener>();
        }

        this.childParts.add(childPart);
    }

    /**
     * After every part reloads, the grid is redrawn from the last spin result; a failure is
     * reported and shows the block error.
     */
    public void restartParts() {
        try {
            if (this.childParts != null) {
                for (TwoStepListener part : this.childParts) {
                    part.reloadAssets();
                }
                this.setGridSymbols(this.spinResult.symbols, true);
            }
        } catch (Throwable e) {
            AppLog.log(this, e);
            SlotMachinesApplication.getSlotsInstance().reportError(e, "Slot City Game -  " + e.getMessage());
            this.getSlotActivity().showBlockError();
        }
    }

    public void clearGrid() {
        this.symbolGrid.clear();
    }

    public boolean isSpinInProgress() {
        return this.spinInProgress;
    }

    public void onSpinIdle() {
    }

    /**
     * Checks run in order and stop at the first true: an active payouts page, then closeIfOpen on
     * the board, then tryShowPopup on the wheel; the later calls run only when the earlier checks
     * are false.
     */
    public boolean isBusy() {
        return (this.coinBar != null && this.coinBar.isActive()) || (this.reelsBoard != null && this.reelsBoard.closeIfOpen()) ||
                (this.wheelOfFortune != null && this.wheelOfFortune.tryShowPopup());
    }

    /**
     * Returns the wheel's updateState result only when the wheel, table data with a bonus striker
     * and a spin result carrying one all exist; otherwise false.
     */
    protected boolean showWheelOffer() {
        return this.wheelOfFortune != null && this.getGameState() != null &&
                this.getGameState().hasBonusStriker && this.getSpinResult() != null && this.getSpinResult().bonusStriker != null ?
                this.wheelOfFortune.updateState(this.getSpinResult().bonusStriker, false) : false;
    }

    /**
     * Loads the bitmaps again if releaseAssets cleared them.
     */
    public Bitmap[] getBitmaps() {
        if(this.assetBitmaps == null) {
            this.loadAssetBitmaps();
        }

        return this.assetBitmaps;
    }

    /**
     * Called at the end of spin, after spinPending is set and before the sound plays.
     */
    protected abstract void onSpinStarted();

    /**
     * Called by onSpinAnimationFinished once the payout entries are set on the grid.
     */
    protected abstract void onSpinFinished();

    public abstract boolean isSpinnable();
}
