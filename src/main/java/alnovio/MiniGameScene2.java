/*
 * Slot scene that puts a mini-game between normal spins. When a spin ends or goes idle,
 * ensureFreeSpinTimers checks spinResult.miniGamePrizes. If there are prizes, it sets SpinState
 * 64, stops auto free spins, plays the win animation and restarts a one-shot delay timer. When
 * that timer finishes, onTimerFired calls setScreenActive, which either activates the loaded
 * mini-game or shows a fallback prize popup. When the mini-game ends, requestSpinResult clears
 * state 64. It then either resends a getTable request that was deferred while the mini-game ran,
 * or resumes the reels and calls onGameEntered. Both timers are created lazily and torn down in
 * disposeTimers.
 */
package alnovio;

import com.telletia.infra.activities.GameGenActivity;
import com.telletia.infra.engine.components.StageView;
import com.telletia.slotmachines.application.SlotMachinesApplication;

public class MiniGameScene2 extends BaseSlotGame
{
  protected MiniGame miniGame;
  protected BitmapActor miniGameOverlay;
  /**
   * Set when a getTable request arrives while state 64 is on; requestSpinResult consumes it and
   * resends the request once the mini-game ends.
   */
  protected boolean getTablePending;

  /**
   * One-shot timers, created lazily and nulled in disposeTimers; onTimerFired tells them apart by
   * dispatcher name (MiniGameDelayTimerId, BgSoundTimerId).
   */
  protected RepeatingTimer miniGameDelayTimer;
  protected RepeatingTimer bgSoundTimer;

  public MiniGameScene2(GameGenActivity activity, TableData tableData)
  {
    super(activity, tableData);
  }
  
  @Override
  public void onInitGame()
  {
	  MiniGameManager.INSTANCE.start(this);
	  
	  super.onInitGame();
  }
  
  @Override
  protected void initLayers2()
  {
    super.initLayers2();

    // Any failure while attaching the mini-game is reported to the funnel tracker and the
    // application, and the slot shows a block error instead of the game.
    try
    {
      addChildPart(miniGame);
      rootGroup.addChild(miniGameOverlay);
      addToStage2(miniGame);
    }
    catch (Throwable e)
    {
      AppLog.log(this, e);
      SlotFunnelTracker.reportSlotStep(0, SlotFunnelTracker.firstSlotId);
      SlotMachinesApplication.getSlotsInstance().reportError(e, "Slot City Game -  " + e.getMessage());
      getSlotActivity().showBlockError();
    }
  }

  @Override
  protected void onLayout(ScreenResolution p_Targetresolution)
  {
    super.onLayout(p_Targetresolution);

    try
    {
      // Lays the mini-game out at the negated scene offsets; failures are handled the same way as
      // in initLayers2.
      miniGame.layout(-offsetX, -offsetY);
    }
    catch (Throwable e)
    {
      AppLog.log(this, e);
      SlotFunnelTracker.reportSlotStep(0, SlotFunnelTracker.firstSlotId);
      SlotMachinesApplication.getSlotsInstance().reportError(e, "Slot City Game -  " + e.getMessage());
      getSlotActivity().showBlockError();
    }
  }

  @Override
  protected void setGameMusicState(boolean isBusy)
  {
    // State 64 marks a running mini-game
    if (SpinState.isStateEnabled(64))
    {
      AppLog.warnTagged("FLOW", new Object[] { "'getTable' requested during a mini-game. Waiting until the mini-game is finished" });
      // The request is deferred, not dropped: requestSpinResult clears state 64 first and then
      // calls this method again, so that second call reaches the base implementation.
      getTablePending = true;
    }
    else
    {
      super.setGameMusicState(isBusy);
    }
  }

  @Override
  protected void onTimerFired(ViewEvent viewEvent)
  {
    super.onTimerFired(viewEvent);

    // The dispatcher name set on each timer comes back as the event target's key.
    String key = viewEvent.getTarget().getKey();
    switch (viewEvent.getType11())
    {
    case FINISHED:
      if (key.equals("MiniGameDelayTimerId"))
      {
        // The mini-game delay ran out: free-spin timers stop, the popup menu closes and the
        // mini-game opens without the onPause step.
        stopFreeSpinTimers();
        popupMenu.dismiss();

        setScreenActive(false);
      }
      else if (key.equals("BgSoundTimerId"))
      {
        if (bgSoundTimer != null)
          bgSoundTimer.stopTimer();

        getSlotActivity().logFragmentStack();
      }

    }
  }

  private void loadAssetBitmaps()
  {
    if (bgSoundTimer == null)
    {
      bgSoundTimer = new RepeatingTimer(stageView);
      bgSoundTimer.addEventListener(ViewEventType.FINISHED, this);
      bgSoundTimer.setDispatcherName("BgSoundTimerId");
    }
  }

  private void checkAutoOffer()
  {
    // Delay and count are configured only once, on creation; ensureFreeSpinTimers just restarts
    // the same timer for each mini-game.
    if (miniGameDelayTimer == null)
    {
      miniGameDelayTimer = new RepeatingTimer(stageView);
      miniGameDelayTimer.addEventListener(ViewEventType.FINISHED, this);
      miniGameDelayTimer.setDispatcherName("MiniGameDelayTimerId");
      miniGameDelayTimer.configure(1500L, 1);
    }
  }

  protected boolean ensureFreeSpinTimers()
  {
    boolean showMiniGameOffer = false;
    // A mini-game is pending when the spin result carries any prizes; returning true makes
    // onSpinIdle and onSpinFinished skip onGameEntered, which requestSpinResult calls later.
    if (spinResult.miniGamePrizes.length > 0)
    {
      AppLog.warnTagged("FLOW", new Object[] { "  ** MINI GAME IS WAITING TO BE SHOWN" });
      // From here on isSpinnable2 is false and getTable requests are deferred until
      // requestSpinResult clears the state.
      SpinState.enableState(64);

      stopAutoFreeSpins(false);

      playSound(103, false, null);

      ((MiniGameStage)symbolGrid).showWinAnimation();

      // The delay timer must exist before restart, since disposeTimers may have nulled it.
      checkAutoOffer();

      miniGameDelayTimer.restart();
      showMiniGameOffer = true;
    }

    return showMiniGameOffer;
  }

  @Override
  public void onSpinIdle()
  {
    if (!ensureFreeSpinTimers())
      onGameEntered(spinResult.getTotalPayout() > 0L);
  }

  @Override
  public boolean isSpinnable()
  {
    // Parsed as (state 64 and a finished mini-game) or no pending mini-game (isSpinnable2).
    return (SpinState.isStateEnabled(64)) && (miniGame != null) && (miniGame.isDone()) || (isSpinnable2());
  }

  @Override
  protected void onSpinStarted()
  {
    // A pending background-timer firing is cancelled so it cannot land during the new spin;
    // background music stops only when the slot config has music enabled.
    if (bgSoundTimer != null)
      bgSoundTimer.stopTimer();

    if (SlotMachinesApplication.getSlotsInstance().getSlotConfig().isMusicEnabled())
      getSlotActivity().stopBackgroundMusic2(SoundCommand.RESET);
  }

  @Override
  protected void onSpinFinished()
  {
    // Unlike onSpinIdle, nothing happens here while the scene is busy.
    if ((!isBusy()) && (!ensureFreeSpinTimers()))
      onGameEntered(spinResult.getTotalPayout() > 0L);
  }

  @Override
  protected void onCreateLayers(StageView view)
  {
    // ensureFreeSpinTimers casts symbolGrid to MiniGameStage, so this grid type is required.
    symbolGrid = new MiniGameStage(view, this);
  }

  @Override
  protected void onSetupLayers(StageView view)
  {
    miniGameOverlay = new BitmapActor(stageView);
    // The overlay starts hidden and disabled; initLayers2 adds it to the root group.
    miniGameOverlay.enabled = false;
    miniGameOverlay.setSize(1.0F, 1.0F);
    miniGameOverlay.setVisible(false);

    miniGame = MiniGameManager.INSTANCE.createLogic(view, this);
    
    // Only a MiniGameScene logic takes a text colour, read from the top-left pixel of asset bitmap
    // 0.
    if (miniGame instanceof MiniGameScene)
    {
      ((MiniGameScene)miniGame).setTextColor(getAssetBitmap(0).getPixel(0, 0));
    }
  }

  public void setScreenActive(boolean loadAssets)
  {
    // loadAssets is true only from restoreGame, which adds the onPause step after load; the
    // delay-timer path passes false. Any load state other than 3, such as 4 after a failed
    // download, shows the fallback popup, whose OK runs requestSpinResult.
    setAnimationState(true);

    AppLog.warnTagged("FLOW", new Object[] { "activateMiniGame" });

    symbolGrid.stopAnimations();
    
    // Load state 3: the mini-game assets are ready
    if(MiniGameManager.INSTANCE.getLoadState() == 3)
    {
      // Before onPause, which restores what load stops (CollectMiniGame).
      miniGame.load();
      if (loadAssets)
        miniGame.onPause();
        
      miniGame.activate();
    }
    else
    {
		// Show the fallback message
    	nextCoinStep(true);
    }
  }

  public void nextCoinStep(boolean showPopup)
  {
    AppLog.warnTagged("newminigame", "showMiniGameFallBackMessage called");

    // Builds the fallback prize popup; its OK action resumes the game through requestSpinResult
    // only when showPopup is true.
    IdentifiedEntry popup = new IdentifiedEntry();
    popup.popupType = 1;
    popup.title = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getString("MINI_GAME_WIN_TITLE");

    String messageTokens = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getString("MINI_GAME_DEFAULT_WIN_MESSAGE");
    // Keeps the template text before the first '{' and the last piece after splitting on '}', with
    // the prize in between; e.g. "You won {0} coins!" with prize 500 gives "You won 500 coins!".
    String messagePrefix = messageTokens.split("\\{")[0];
    String messageSuffix = messageTokens.split("\\}")[messageTokens.split("\\}").length - 1];

    popup.text = (messagePrefix + spinResult.miniGameTotalPrize + messageSuffix);

    FallbackOkAction okButton = new FallbackOkAction(this, showPopup);

    popup.setButtons(new ButtonInfo(okButton, SlotMachinesApplication.getSlotsInstance().getSlotConfig().getString("BUTTON_OK")), null);
    // The same action object is also stored as the popup's actionResult.
    popup.actionResult = okButton;

    getSlotActivity().addPopup(popup);
  }

  public void ensurePopupDelayTimer()
  {
    AppLog.warnTagged("newminigame", "Notifying game that the mini-game assets were downloaded");
    
    // Load state 3 is the value setScreenActive checks before activating the mini-game.
    MiniGameManager.INSTANCE.setLoadState(3);
  }

  public void ensureAutoSpinTimer()
  {
    AppLog.warnTagged("newminigame", "Notifying game that the mini-game assets failed downloading");
    
    // With state 4, any later setScreenActive shows the fallback popup instead of the mini-game.
    MiniGameManager.INSTANCE.setLoadState(4);
  }

  public void ensurePopupAutoSpinTimer()
  {
    // Pairs with ensureEnterScreenTimer: this hides both layers and disposes timers and assets,
    // which ensureEnterScreenTimer reloads before showing the layers again.
    rootGroup.setVisible(false);
    screenLayer.setVisible(false);

    disposeTimersAndAssets();
  }

  public void ensureEnterScreenTimer()
  {
	  reloadGameAssets();
	  
	  rootGroup.setVisible(true);
	  screenLayer.setVisible(true);
  }

  public void requestSpinResult()
  {
    AppLog.warnTagged("FLOW", new Object[] { "onMiniGameDeactivated" });

    // State 64 must be cleared before setGameMusicState runs below, or that call would defer
    // itself again.
    SpinState.disableState(64);

    getSlotActivity().logFragmentStack();

    if (getTablePending)
    {
      getTablePending = false;
      AppLog.warnTagged("FLOW", new Object[] { "onMiniGameDeactivated pending 'getTable' request. Sending now." });
      setGameMusicState(true);
    }
    else
    {
      // The reels' animations, stopped when the mini game came up (setScreenActive), run again.
      symbolGrid.resumeAnimations();
      onGameEntered(true);
    }
  }

  @Override
  public void resetRoundState()
  {
    super.resetRoundState();

    // After the base round reset, the mini-game also reloads.
    if(miniGame != null)
    {
    	miniGame.load();
    }
  }

  @Override
  public void restoreGame(boolean appActive)
  {
    super.restoreGame(appActive);

    if (miniGame != null)
    {
      try
      {
        // A mini-game still marked active when the game is restored is reopened with the onPause
        // step; any exception is logged and the mini-game is told it failed.
        if (SpinState.isStateEnabled(64))
          setScreenActive(true);
      }
      catch (Throwable e)
      {
        MiniGameManager.INSTANCE.logException(e, "Exception during the mini-game resume: " + e.getMessage());
        miniGame.onFail();
      }

    }
  }

  @Override
  protected void ensureTimers()
  {
    super.ensureTimers();

    // Recreates both timers if disposeTimers nulled them.
    checkAutoOffer();

    loadAssetBitmaps();
  }

  @Override
  protected void disposeTimers()
  {
    super.disposeTimers();

    if (miniGameDelayTimer != null)
    {
      // Nulling lets the lazy creators build fresh timers the next time they are needed.
      miniGameDelayTimer.close3();
      miniGameDelayTimer = null;
    }

    if (bgSoundTimer != null)
    {
      bgSoundTimer.close3();
      bgSoundTimer = null;
    }
  }

  @Override
  public void close3()
  {
    super.close3();
	
	// The shared manager is released after the base teardown.
	MiniGameManager.INSTANCE.release();
  }

  @Override
  protected void onGameEntered(boolean hasAutoSpins)
  {
    // bgSoundTimer may be null after disposeTimers, and it must exist before configure.
    loadAssetBitmaps();

    // One-shot wait of 5500 after a paying spin and 3000 otherwise; its FINISHED event is handled
    // in onTimerFired.
    bgSoundTimer.configure(spinResult.getTotalPayout() > 0L ? 5500L : 3000L, 1);
    bgSoundTimer.restart();

    betPanel.setWin(spinResult.getTotalPayout());
    symbolGrid.setWinLines(spinResult.winLines);

    super.onGameEntered(hasAutoSpins);
  }

  public boolean isSpinnable2()
  {
    // True while no mini-game is pending or running.
    return !SpinState.isStateEnabled(64);
  }
}
