package alnovio;

import com.telletia.infra.engine.components.StageView;

public abstract class MiniGame extends ClippedGroup implements FragmentEventListener, TwoStepListener
{
    protected MiniGameScene2 gameData;
    /**
     * State 5 is handled as finished. With a nonzero mini-game type, a state above 1 counts as
     * running and activation is ignored.
     */
    protected int state = 0;
    protected int resultValue;
    protected int offsetX, offsetY;
    protected SpinResponse endGameData = null;
    /**
     * Whether onFinish lets go of the assets a finished game no longer needs.
     */
    protected boolean releaseOnFinish = true;

    
    
    public MiniGame(StageView engine)
    {
        super(engine);
    }

    public MiniGame(StageView engine, MiniGameScene2 result)
    {
        super(engine);
        gameData = result;
        offsetX = (int) (result.offsetX > 0 ? result.offsetX : 0);
        offsetY = (int) (result.offsetY > 0 ? result.offsetY : 0);
    }
    
    protected void onVisible()
    {
    	AppLog.warnTagged("newminigame", "Mini game is now visible");
    	gameData.ensurePopupAutoSpinTimer();
    }
    
    protected void onInvisible()
    {
    	AppLog.warnTagged("newminigame", "Mini game is now becoming invisible");
    	gameData.ensureEnterScreenTimer();
    }
    
    protected void onReady()
    {
    	
    }

    /**
     * The host game releases its parts' assets when the mini-game becomes visible (onVisible), so
     * the mini-game keeps its own: its bitmaps and sounds belong to MiniGameManager, which loads
     * and clears them as the game starts and ends.
     */
    @Override
    public void releaseAssets()
    {
    }

    /**
     * Nothing to reload, see releaseAssets: the mini-game loads its assets as it starts.
     */
    @Override
    public void reloadAssets()
    {
    }

    /**
     * Any Throwable during activation is logged and routed to onFail.
     */
    public final void activate()
    {
        try
        {
            if(state == 5 )
            {
                AppLog.warnTagged("newminigame", "Trying to activate a finished mini game. returning to the game");
                onEnd(true);
            }
            else 
            {
                int gameType = MiniGameManager.INSTANCE.getMiniGameType();
                if((gameType != 0 && state > 1))
                {
                    AppLog.warnTagged("newminigame", "Trying to activate a running mini game. Ignoring");
                }
                else 
                {
                    AppLog.warnTagged("newminigame", "Activating mini-game");

                    // A game in state 0 drops any cached result. Otherwise the earlier result and
                    // prize are kept, so a resumed game keeps its prize.
                    if(this.state == 0)
                    {
                        this.endGameData = null;
                    }

                    if(this.endGameData == null)
                    {
                        this.endGameData = gameData.getSpinResult();
                        this.resultValue = this.endGameData.miniGameTotalPrize;
                    }
                    
                    onStart();
                    onResume();
                }
            }
        }
        catch (Throwable e)
        {
        	AppLog.warnTagged("newminigame", "Activation Exception! " + e.getMessage());
        	MiniGameManager.INSTANCE.logException(e, "Exception during the mini-game activation: " + e.getMessage());
        	onFail();
        }
    }
    
    /**
     * Places the mini-game at (x, y): the slot scene's origin, against its background offsets. The
     * mini-game is in no group of the stage's layout pass, so this sets the position directly.
     */
    public void layout(float x, float y)
    {
        positionX = x;
        positionY = y;
    }

    public abstract void load();
    public abstract void onPause();
    public abstract boolean isDone();
    public abstract void onStart();
    public abstract void onResume();
    public abstract void onFinish();
    protected abstract int getStep();
    protected abstract void onTick();
    protected abstract void onRelease();

    public abstract void onFail();
    protected abstract void onEnd(boolean skippedByAction);

    
    public void closeIfFinished()
    {
        if (state == 5)
        {
            onFinish();
            onInvisible();
        }        
    }
    
    /**
     * Returns "????" when no spin result can be obtained.
     */
    protected String getEndText()
    {
        if (endGameData == null)
        {
        	AppLog.warnTagged("newminigame", "Trying to extract the texts from a NULL EndGameData");
        	if(gameData != null)
        	{
        		endGameData = gameData.getSpinResult();
        	}
        	if(endGameData == null)
        	{
        		AppLog.warnTagged("newminigame", "Failed to extract the EndGameData from the game...");
        		return "????";
        	}
        }

        String textKey = null;
        
        // The step is used with the plural text when it exceeds 1. The text before the first '{'
        // and after the last '}' wraps the step: "Won {x} spins" with step 3 gives "Won 3 spins".
        if(getStep() > 1)
        {
        	textKey = endGameData.miniGamePluralWinText;
        } else {
        	textKey = endGameData.miniGameSingleWinText;
        }
        
        String prefix = textKey.split("\\{")[0];
        String[] split2 = textKey.split("\\}");
        String postfix = split2[split2.length-1];
    	
    	return prefix + getStep() + postfix; 
    }
}
