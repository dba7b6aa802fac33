/*
 * Runs a video poker table screen: it builds the top, card, bottom and result panels over a
 * gradient background, then reacts to server messages, table data, download events, keys and
 * player actions. Table data sets the table id, starts an asset download unless a result for that
 * table is already held, and seeds bet unit, bet level, balance and payout mode. The download's
 * COMPLETE event enables the panels that onInitGame left disabled. onData routes each game message
 * to a handler that updates balance, winAmount, payoutMode and the card panel. performAction turns
 * player input into screen requests and card effects, clearing inputEnabled, which hand or round
 * ends and refused deals set again.
 */
package alnovio;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;

import com.telletia.infra.activities.GameGenActivity;
import com.telletia.infra.application.BaseApplication;
import com.telletia.videopoker.activities.GameActivity;

public class VideoPokerTableScreen extends GameController implements FragmentEventListener
{
    /**
     * Credit value of one bet step, taken from table data; multiplied by betLevel to get the total
     * bet.
     */
    int betUnit;
    private BottomBar2 handPanel;
    BlockManager assetLoader;
    public TopBar2 bettingPanel;
    private PlainGroup backgroundGroup;
    private PlainGroup screenGroup;
    private PlayerCards dealPanel;
    /**
     * Largest credit amount given by the latest bet-options message.
     */
    int maxBet;
    private BitmapActor backgroundSprite;
    /**
     * Pause length read from VideoCard's duration; used after cards are dealt and, scaled by 1.2,
     * after an action that starts an effect.
     */
    private long baseDelay;
    /**
     * Number of bet units currently chosen, mirrored on the betting panel by setBetLevel.
     */
    private int betLevel;
    /**
     * Total win from the latest hand or round end; startRound adds it back onto balance for
     * display.
     */
    private int winAmount;
    long balance;
    /**
     * Holds one flag value (1, 2, 4, 8 or 16) from the last server action; 16 changes how results
     * and the table's saved hand are shown, and 1 makes dealt cards submit input.
     */
    private int payoutMode;
    ResultPanel messagePanel;
    private GameOptionsMenu menuDialog;
    public boolean inputEnabled;

    @Override
    public TableData getCurrentData()
    {
        return getGameState();
    }

    @Override
    public GameGenActivity getActivity()
    {
        return getGameActivity();
    }

    public VideoPokerTableScreen(GameGenActivity activity, TableData td)
    {
        super(activity, td);
        baseDelay = VideoCard.getDuration2();
        inputEnabled = true;
    }

    public GameActivity getGameActivity()
    {
        return (GameActivity)super.getActivity();
    }

    @Override
    protected void onInitGame()
    {
        bettingPanel = new TopBar2(this);
        dealPanel = new PlayerCards(this);
        handPanel = new BottomBar2(this);
        messagePanel = new ResultPanel(this);
        messagePanel.setVisible(false);
        // Panels stay disabled until the asset download completes; handleStateChange enables them
        // again.
        setPanelsEnabled(false);
        backgroundSprite = new BitmapActor(stageView);
        backgroundSprite.setName("background");
        // Three resource colors form a gradient drawn from top-right to bottom-left.
        int colors[] = {
		getGameActivity().getResources().getColor(BackgroundColors.gradientStart)
            , getGameActivity().getResources().getColor(BackgroundColors.gradientMiddle), getGameActivity().getResources().getColor(BackgroundColors.gradientEnd)
        };
        GradientDrawable gradient = new GradientDrawable(android.graphics.drawable.GradientDrawable.Orientation.TR_BL, colors);

        // The gradient is drawn once into a bitmap the size of the renderer, which the background
        // sprite then shows as an image.
        android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(BaseApplication.getInstance().getRenderer().getWidth(), BaseApplication.getInstance().getRenderer().getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bm);
        gradient.setBounds(0, 0, BaseApplication.getInstance().getRenderer().getWidth(), BaseApplication.getInstance().getRenderer().getHeight());
        gradient.draw(canvas);
        backgroundSprite.setBitmap(bm, true, "");
        screenGroup = new PlainGroup(stageView, stageView.getStageWidth(), stageView.getStageHeight());
        screenGroup.enabled = true;
        screenGroup.setName("screenGroup");
        // The background group is sized to the sprite's scaled size, while screenGroup spans the
        // whole stage.
        backgroundGroup = new PlainGroup(stageView, backgroundSprite.getScaledWidth(), backgroundSprite.getScaledHeight());
        backgroundGroup.enabled = true;
        backgroundGroup.setName("backgroundGroup");

        stageView.addEventListener(TouchType.TOUCH_EVENT, new TouchEventListener(this));
    }

    private void setPanelsEnabled(boolean enabled)
    {
        bettingPanel.setEnabled(enabled);
        dealPanel.setEnabled(enabled);
        handPanel.setEnabled(enabled);
        // Invalidate so the stage redraws with the new enabled state.
        stageView.invalidate();
    }

    @Override
    protected boolean onData(Message2 msg)
    {
        // Each recognized game message (code 20) returns true even when isDataDelayed2 holds it
        // back; server messages and unlisted types return false.
        boolean res = true;
        BillingEventType msgType = msg.getType();
        switch (msgType.getCode()) {
        case 20:
            switch ((MessageType) msgType) {
            case BET_OPTIONS:
                // The second isDataDelayed2 argument is false only for balance updates and the
                // coin-values message.
                if (!isDataDelayed2(msg, true)) handleHandData((GameButtonsData) msg);
                return res;

            case END_GAME:
                if (!isDataDelayed2(msg, true)) handleHandResult((EndGameData) msg);
                return res;

            case END_ROUND:
                if (!isDataDelayed2(msg, true)) handleRoundEnd((EndRoundData) msg);
                return res;

            case UPDATE_PLAYER_BET:
                if (!isDataDelayed2(msg, false)) handleBalanceUpdate((UpdatePlayerBetMessage) msg);
                return res;

            case UPDATE_PLAYER_CARDS:
                if (!isDataDelayed2(msg, true))
                {
                    handleBetAccepted((PlayerCardsData) msg);
                    // Pauses for baseDelay after the cards are handled, before this message
                    // returns.
                    sleep2(baseDelay);
                }
                return res;

            case HAND_TYPE:
                if (!isDataDelayed2(msg, true))
                {
                    HandTypeData d = (HandTypeData) msg;
                    // The flag passed is true when the hand is not in game.
                    bettingPanel.setZoomIndex(d.handType, !d.inGame);
                }
                return res;

            case GAME_POPUP:
                if (!isDataDelayed2(msg, true)) showInfoPopup((GamePopupData) msg);
                return res;

            case DOUBLE_CARDS:
                if (!isDataDelayed2(msg, true)) handleBetUpdate((DoubleCardsData) msg);
                return res;

            case LAST_ACTION:
                if (!isDataDelayed2(msg, true)) applyPayoutMode((LastActionData) msg);
                return res;

            case LIST_COIN_VALUES:
                if (!isDataDelayed2(msg, false))
                {
                    LeaveTableCallback c = new LeaveTableCallback(this);
                    // The coin-values message opens a leave confirmation whose callback is
                    // LeaveTableCallback.
                    getGameActivity().showLeaveConfirm(false, c, null);
                }
                return res;
            }
            break;

        case WidgetStringIds.resourceId:
            switch ((ServerMessageType) msgType) {
            case SERVER_ERROR:
                ServerErrorData ped = (ServerErrorData) msg;
                // With at least two buttons, a second button whose action is Close is changed to a
                // CloseScreen action with argument 1; the message still returns false.
                if (ped.buttons != null && ped.buttons.length > 1)
                {
                    ButtonInfo bc = ped.buttons[1];
                    if (bc != null && bc.action.getActionType() != null && bc.action.getActionType() == ActionType.Close)
                        bc.action = AppFactoryRegistry.getInstance().getDataFactory().createAction(ActionType.CloseScreen, 1);
                }
                // fall through

            default:
                return false;
            }
        }
        // Other codes, and game types not listed above, leave the switch and return false.
        return false;
    }

    private void applyPayoutMode(LastActionData msg)
    {
        // Flags are checked in order 1, 2, 4, 8, 16 and the first one set wins, so a message with
        // both 2 and 16 gives 2; with none set, payoutMode keeps its old value.
        if (msg.hasAction(1))
            payoutMode = 1;
        else
        if (msg.hasAction(2))
            payoutMode = 2;
        else
        if (msg.hasAction(4))
            payoutMode = 4;
        else
        if (msg.hasAction(8))
            payoutMode = 8;
        else
        if (msg.hasAction(16))
            payoutMode = 16;
    }

    private void handleBetUpdate(DoubleCardsData dd)
    {
        // Also called from onTableData when table data carries double cards.
        dealPanel.setRound(dd);
        setAnimationState(true);
    }

    private void showInfoPopup(GamePopupData msg)
    {
        ServerPopup pp = new ServerPopup();
        pp.setTexts(msg.title, msg.subtitle, msg.text);
        pp.setImageUrls(msg.getImageUrl(), msg.getBackgroundImageUrl());
        pp.popupType = msg.popupType;
        getGameActivity().addPopup(pp);
    }

    private void handleRoundEnd(EndRoundData endData)
    {
        // winAmount is kept for startRound, which shows balance plus winAmount.
        winAmount = endData.totalWin;
        handPanel.setBetAmountAnimated(endData.totalWin, false);
        showRoundStatus(endData.gameResult);
        // Like handleHandResult, a round end enables input again and resets the cards.
        inputEnabled = true;
        dealPanel.resetCards();
    }

    public void showRoundStatus(int gameResult)
    {
        // 1 plays soundEffect4 and sets the win title only in payout mode 16, otherwise keeping
        // the old title; 2 shows the tie text; 3 hides the panel; other values change nothing.
        switch (gameResult) {
        case 1: // '\001'
            if (payoutMode == 16)
            {
                messagePanel.setTitleText(BaseApplication.getInstance().getConfig().translate("VDO_STATUS_WIN"));
                dispatchCommand(GameActivity.soundEffect4, false);
            } else
            {
                dispatchCommand(GameActivity.soundEffect4, false);
            }
            messagePanel.setVisible(true);
            break;

        case 2: // '\002'
            messagePanel.setTitleText(BaseApplication.getInstance().getConfig().translate("VDO_STATUS_TIE"));
            messagePanel.setVisible(true);
            break;

        case 3: // '\003'
            messagePanel.setVisible(false);
            break;
        }
    }

    void handleBalanceUpdate(UpdatePlayerBetMessage upb)
    {
        // Stored so the deal checks compare against the latest server balance.
        balance = upb.balance;
        handPanel.setBalance(upb.balance, false);
        handPanel.setBetAmount(upb.totalBet);
    }

    private void handleHandResult(EndGameData gr)
    {
        balance = gr.balance;
        // In payout mode 16 the bottom bar gets balance and win together; otherwise only the
        // balance changes.
        if (payoutMode == 16)
            handPanel.updateBalanceAndBet(gr.balance, gr.totalWin, false);
        else
            handPanel.setBalance(gr.balance, false);
        showRoundStatus(gr.gameResult);
        winAmount = gr.totalWin;
        inputEnabled = true;
        dealPanel.resetCards();
    }

    private void handleBetAccepted(PlayerCardsData pcd)
    {
        // In payout mode 1 the activity submits input as soon as cards arrive.
        if (payoutMode == 1)
            getGameActivity().submitInput();
        messagePanel.setTitleText(pcd.description);
        // When applyCardSpecs returns true, an extra baseDelay pause runs here, on top of the one
        // onData adds after this method.
        if (dealPanel.applyCardSpecs(pcd.cards, true))
            sleep2(baseDelay);
    }

    private void handleHandData(GameButtonsData gameButtonsData)
    {
        maxBet = gameButtonsData.maxCreditsAmount;
        handPanel.onAvailableActions(gameButtonsData);
    }

    @Override
    protected void onTableData(TableData oldd, TableData newd)
    {
        // tableId must be set before ensureAssetsLoaded, which looks up the loader result by it.
        TableDataMessage2 tdm = getGameState();
        getGameActivity().tableId = tdm.id;
        ensureAssetsLoaded();
        betUnit = tdm.creditValue;
        setBetLevel(tdm.player.creditAmount);
        balance = tdm.player.balance;
        handPanel.onRoundUpdate(tdm);
        // Bet options saved under "BetOptions" are removed from the shared store and applied if
        // present.
        GameButtonsData options = (GameButtonsData) BaseApplication.removeSharedValue("BetOptions");
        if (options != null)
            handleHandData(options);
        payoutMode = tdm.lastAction;
        // In payout mode 16 the saved hand is not applied; otherwise it is applied with false,
        // unlike the true used in handleBetAccepted.
        if (payoutMode != 16)
            dealPanel.applyCardSpecs(tdm.player.hand.cards, false);
        if (tdm.doubleCards != null)
        {
            handleBetUpdate(tdm.doubleCards);
            // Cleared after use so another pass over the same table data does not apply the double
            // cards again.
            tdm.doubleCards = null;
        }
    }

    private void ensureAssetsLoaded()
    {
        // The loader is created on first use and kept until close3.
        if (assetLoader == null)
            assetLoader = new BlockManager();
        BlockStorage b = assetLoader.findResult(getGameActivity().tableId);
        if (b == null)
        {
            HttpBundle sl[] = new HttpBundle[1];
            TableDataMessage2 msg = getGameState();
            // A single bundle whose url is downloadUrl followed by payoutUrl, saved to the
            // database and identified by the table id.
            sl[0] = new HttpBundle((new StringBuilder()).append(msg.downloadUrl).append(msg.payoutUrl).toString(), null, SaveMode.SAVE_TO_DB, DefaultFileLoader.class);
            sl[0].setIdentity(msg.id);
            // This screen listens for completion, failure and progress; onEvent passes them to
            // handleStateChange, which ignores PROGRESS.
            assetLoader.addListener(DownloadEventType.COMPLETE, this);
            assetLoader.addListener(DownloadEventType.FAILURE, this);
            assetLoader.addListener(DownloadEventType.PROGRESS, this);
            assetLoader.start(null, msg.downloadVersion, sl);
        }
    }

    public TableDataMessage2 getGameState()
    {
        return (TableDataMessage2)super.getCurrentData();
    }

    @Override
    public void initLayers2()
    {
        backgroundGroup.addChild(backgroundSprite);
        backgroundGroup.addChild(dealPanel);
        screenGroup.addChild(handPanel);
        screenGroup.addChild(bettingPanel);
        screenGroup.addChild(messagePanel);
        addToStage2(backgroundGroup);
        addToStage2(screenGroup);
    }

    @Override
    public void onLayout(ScreenResolution resolution)
    {
        backgroundGroup.setAlignment(0.0F, 0.0F, HAlign.CENTER, VAlign.CENTER);
        // Top and bottom bars take the card panel's scaled width and keep their own height, then
        // lay out for the resolution.
        bettingPanel.setSize(dealPanel.getScaledWidth(), bettingPanel.getScaledHeight());
        handPanel.setSize(dealPanel.getScaledWidth(), handPanel.getScaledHeight());
        bettingPanel.layout(resolution);
        handPanel.layout(resolution);
    }

    void startRound()
    {
        ScreenNavigator.getInstance().showSimpleScreen();
        dispatchCommand(GameActivity.soundEffect3, false);
        handPanel.releaseCache();
        // Shows balance plus the last win, with the win as the second value: balance 100 and
        // winAmount 25 give 125 and 25.
        handPanel.updateBalanceAndBet(balance + winAmount, winAmount, true);
    }

    void performAction(int action)
    {
        boolean effect = false;
        // Input is blocked as soon as any action starts and is enabled again only by a refused
        // deal or a hand or round end.
        inputEnabled = false;
        dispatchCommand(GameActivity.soundEffect1, false);
        // Action codes 1, 2 and 4 map to deal, draw and hold; any other code only plays the sound.
        switch (action) {
            case 1:
                effect = performDeal();
                break;
            case 2:
                effect = performDraw();
                break;
            case 4:
                effect = performHold();
                break;
            default:
                break;
        }
        if (effect)
            sleep2((long) (baseDelay * 1.2F));
    }

    private boolean performDraw()
    {
        AppLog.log(this, new Object[] {
            "drawAction()"
        });
        // releaseCache returns the saved hand string, possibly null, which goes to the named
        // screen; a null hand means no pause in performAction.
        String handData = dealPanel.releaseCache();
        AppLog.log(this, new Object[] {
            "   *** HandData set to [NULL]"
        });
        ScreenNavigator.getInstance().showNamedScreen(handData);
        return handData != null;
    }

    private boolean performHold()
    {
        ScreenNavigator.getInstance().showEmptyScreen();
        // Disabled state 4 matches the hold action code.
        handPanel.setDisabledState(4);
        return dealPanel.updateAllCards(true);
    }

    private boolean performDeal()
    {
        boolean effect = false;
        AppLog.log(this, new Object[] {
            "dealAction()"
        });
        bettingPanel.setZoomIndex(0, false);
        AppLog.log(this, new Object[] {
            "   *** payouts mode set to [NONE] and HandData set to [NULL]"
        });
        // One unit above the balance resets the bet to one unit; a chosen bet above the balance is
        // lowered; a positive bet deals; a zero bet does nothing. Each branch that does not deal
        // sets inputEnabled again. With betUnit 5, betLevel 4 and balance 12, 5 fits but 20 does
        // not, so the level drops to 2 (10 credits).
        if (betUnit > balance)
        {
            // The screen request gets the old bet level, before it is reset to 1.
            ScreenNavigator.getInstance().showIdScreen(betUnit, betLevel);
            setBetLevel(1);
            handPanel.setBetAmount(betUnit);
            handPanel.setActionState(1);
            inputEnabled = true;
        } else
        if (betLevel > 0 && betLevel * betUnit > balance)
        {
            getGameActivity().showMessage(BaseApplication.getInstance().getConfig().translate("VDO_BET_EXCEEDS_BALANCE_MSG"));
            reduceBetToBalance();
            handPanel.setActionState(1);
            inputEnabled = true;
        } else
        if (betLevel > 0)
        {
            ScreenNavigator.getInstance().showIdScreen(betUnit, betLevel);
            handPanel.setDisabledState(1);
            effect = dealPanel.updateAllCards(true);
        } else
        {
            handPanel.setActionState(1);
            inputEnabled = true;
        }
        return effect;
    }

    void reduceBetToBalance()
    {
        // Scans levels down from betLevel - 1 and keeps the highest whose cost fits the balance;
        // if even level 1 does not fit, level and bet amount stay unchanged.
        for (int signal = betLevel - 1; signal >= 1; signal--)
        {
            int b = betUnit * signal;
            if (b <= balance)
            {
                setBetLevel(signal);
                handPanel.setBetAmount(b);
                break;
            }
        }

    }

    void setBetLevel(int totalBet)
    {
        // The value is a count of bet units, mirrored as the betting panel's zoom level.
        betLevel = totalBet;
        bettingPanel.setZoomLevel(totalBet);
    }

    int getBetLevel()
    {
        return betLevel;
    }

    public void endGame()
    {
        ScreenNavigator.getInstance().showDefaultScreen();
        // Pauses a fixed 1300 ms after selecting flipped cards, apart from baseDelay.
        dealPanel.selectFlippedCards();
        sleep2(1300L);
    }

    @Override
    public void onEvent(Event event)
    {
        // Only macro type 8 events, the download events from assetLoader, are handled; others are
        // ignored.
        switch (event.getMacroType2()) {
        case 8:
            handleStateChange((DownloadEvent) event);
            break;
        default:
            return;
        }
    }

    private void handleStateChange(DownloadEvent event)
    {
        switch (event.getType12()) {
        case COMPLETE:
            bettingPanel.releaseCache();
            setPanelsEnabled(true);
            break;
        case FAILURE:
            ServerPopup popup = new ServerPopup();
            BaseDataStore conf = BaseApplication.getInstance().getConfig();
            // The same callback serves as both the exit button and the popup's actionResult, so
            // either path shows the leave dialog.
            ExitButtonCallback clb = new ExitButtonCallback(this);
            popup.title = conf.translate("FAILED_TEXT");
            popup.setButtonArray(new ButtonInfo[] {
                new ButtonInfo(clb, conf.translate("BUTTON_EXIT"))
            });
            popup.actionResult = clb;
            getGameActivity().addPopup(popup);
            break;
        }
    }

    void createMenuDialog(float width, float height)
    {
        // Sizes are cut to int; until this runs, showMenuDialog does nothing and the menu key goes
        // to the superclass.
        menuDialog = new GameOptionsMenu(getGameActivity(), (int) width, (int) height);
    }

    void showMenuDialog()
    {
        if (menuDialog != null)
            menuDialog.show();
    }

    public void dispatchCommand(SoundEntry cmdId, boolean looping)
    {
        // Looping is set before start so it applies to this playback.
        SoundPlayerManager.INSTANCE.setLooping(cmdId, looping);
        SoundPlayerManager.INSTANCE.start(cmdId);
    }

    @Override
    public void close3()
    {
        AppLog.log(this, new Object[] {
            "dispose()"
        });
        // The loader is closed and dropped before the superclass cleanup; a later
        // ensureAssetsLoaded would build a new one.
        assetLoader.close3();
        assetLoader = null;
        super.close3();
    }

    @Override
    protected boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the menu key is handled: it shows the menu if one exists, else defers to the
        // superclass; all other keys, and a shown menu, return false.
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_MENU:
                if (menuDialog != null)
                    menuDialog.show();
                else
                    return super.onKeyDown(keyCode, event);
                break;
        }
        return false;
    }
}
