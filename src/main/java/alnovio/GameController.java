/*
 * Base for a table game screen: it owns the stage view, a sleep timer and a pinger, and routes
 * incoming messages to subclass hooks. Common TABLE_DATA messages replace the current table data
 * and go to onTableData with the previous data; every other message goes to onData. While an
 * animation runs (sleep2 sets the flag, the timer's FINISHED event clears it) or older messages
 * still wait, incoming table data is queued, and each ENTER_FRAME then applies at most one queued
 * message. Touch is enabled on each touch event only when table data exists and touch is not
 * blocked.
 */
package alnovio;

import android.view.KeyEvent;

import com.telletia.infra.activities.GameGenActivity;
import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.engine.components.StageView;

import java.util.Vector;

abstract public class GameController extends EventDispatcher implements GameLifecycle
{
	protected final StageView stageView;
	private GameGenActivity activity;
	protected TableData currentData;
	public boolean ready = true;
	boolean touchBlocked = false;
	private RepeatingTimer scheduler;
	private Vector <Message2> pendingData;
	private boolean animating = false;
	private GamePinger gamePinger;
	private boolean skipResume = true;
	
	public GameController(GameGenActivity activity, TableData cData)
	{
		setDispatcherName("GameBase");
		AppLog.log(this, "GameBase()");
		this.activity = activity;
		// This runs inside the base constructor, so overrides of createStageView, onInitGame,
		// initLayers2, onLayout and the interval getters run before subclass fields are
		// initialized.
		this.stageView = createStageView(activity);
		this.stageView.addEventListener(TouchType.TOUCH_EVENT, new GameTouchListener(this));
		this.stageView.addEventListener(EventType.ENTER_FRAME, new EnterFrameListener(this));
		this.stageView.setFocusable(true);
		this.stageView.setKeepScreenOn(true);
		// cData must be non-null, since setCurrentData reads its id; this also runs before
		// pendingData and the scheduler exist.
		this.setCurrentData(cData);
		pendingData = new Vector<Message2>();
		scheduler = new RepeatingTimer(stageView);
		scheduler.addListener(ViewEventType.FINISHED, new FinishedListener(this));
		AppLog.log(this, ">>> Creating game pinger");
		gamePinger = new GamePinger(this);
		// The pinger starts before any subclass hook runs; onAliveAndFocused3 later restarts it
		// only if it has stopped.
		startGamePinger();
		AppLog.log(this, ">>> Calling initGame()");
		onInitGame();
		AppLog.log(this, ">>> Calling initLayers()");
		initLayers2();
		AppLog.log(this, ">>> Calling stageView.init()", "stageView=", stageView);
		stageView.start();
		ScreenResolution screenRes = BaseApplication.getInstance().getRenderer().getScreenRes();
		AppLog.log(this, ">>> Calling initLayout()", "screenRes=", screenRes);
		onLayout(screenRes);
		AppLog.log(this, ">>> Calling onTableData(null,null)");
		// The first onTableData call passes null for both current and previous data, so
		// implementations must accept nulls.
		onTableData(null, null);
	}
	
	protected abstract void onLayout(ScreenResolution screenRes);

	protected StageView createStageView(GameGenActivity activity)
	{
		AppLog.log(this, "createStageView()");
		return new StageView(activity);
	}

	protected void onGameResume2()
	{
		AppLog.log(this, "onGameResume()");
		// The first resume after construction only clears skipResume; game music is switched on
		// from the second resume onward.
		if(!skipResume)
		{
			setGameMusicState(true);
		}
		else
		{
			skipResume = false;
		}
	}
	
	protected void onPause()
	{
		AppLog.log(this, "onPause()");
	}
	
	abstract protected void initLayers2();

	public final boolean handleData(Message2 data)
	{
		return routeData(data);
	}
	
	private boolean routeData(Message2 data)
	{
		BillingEventType code = data.getType();
		if (code.getCode() == MessageCategory.COMMON)
		{
			switch ((ServerMessageType) code)
			{
				case TABLE_DATA:
				{
					// table data waits for running animations before it is applied
					if (!isDataDelayed2(data, true))
					{
						TableData prev = currentData;
						setCurrentData((TableData) data);
						onTableData((TableData) data, prev);
					}
					return true;
				}
				default:
					break;
			}
		}
		
		return onData(data);
	}
	
	protected abstract boolean onData(Message2 data);

	protected boolean onKeyDown(int keyCode, KeyEvent key){return false;}

	public void initContentView2()
	{
		AppLog.log(this,"initContentView()");
		activity.setContentView(stageView);
	}

	public void onAliveAndFocused3()
	{
		AppLog.log(this,"onAliveAndFocused()");
		onGameResume2();
		startGamePinger();
		activity.setInputVisible(false);
		stageView.refresh();
	}
	
	public void onResume3()
	{
		AppLog.log(this,"onResume()");
		// Drops queued messages, stops the sleep timer and clears the animation flag, so nothing
		// delayed before the pause is applied afterwards.
		pendingData.clear();
		scheduler.stopTimer();
		setAnimationState(false);
	}

	public final void pause2()
	{
		AppLog.log(this,"pause()");
		stopGamePinger();
		onPause();
	}

	@Override
	public void onReconnecting()
	{
	}

	@Override
	public void close3()
	{
		AppLog.log(this,"dispose()");
		super.close3();
		dispatch(new ViewEvent(ViewEventType.DISPOSE));
		if(gamePinger != null)
		{
			gamePinger.dispose();
			gamePinger = null;
		}
		if(stageView != null)
		{
			stageView.dispose();
		}
		if(scheduler != null)
		{
			scheduler.dispose();
			scheduler = null;
		}
		if(pendingData != null)
		{
			 pendingData.clear();
			 pendingData = null;
		}
	}
	
	/**
	 * Always sets the animation flag, but restarts the timer only if it is idle or the new
	 * duration exceeds getElapsed: if getElapsed returns 300, sleep2(200) keeps the running timer
	 * while sleep2(500) restarts it with 500.
	 */
	public void sleep2(long milliseconds)
	{
		AppLog.log(this, "sleep()", "milliseconds=", milliseconds);
		setAnimationState(true);
		
		//is scheduler not running?
		//or is the requested time longer than the current one?
		if(!scheduler.isRunning() || 
		   milliseconds>scheduler.getElapsed())
		{
			scheduler.stopTimer();
			scheduler.configure(milliseconds, 1);
			scheduler.restart();
		}
	}
	
	public void releaseTouchEvents2()
	{
		AppLog.log(this, "releaseTouchEvents()");
		touchBlocked = false;
	}
	
	public void blockTouchEvents2()
	{
		AppLog.log(this, "blockTouchEvents()");
		touchBlocked = true;
	}
	
	/**
	 * GamePinger reads this once in its constructor and keeps the value.
	 */
	protected int getPingInterval()
	{
		return 5000;
	}
	
	protected int getReconnectInterval()
	{
		return 25000;
	}
	
	public void startGamePinger()
	{
		AppLog.log(this, "Starting game pinger");
		if(gamePinger != null && !gamePinger.isRunning())
		{
			gamePinger.restart();
		}
	}
	
	/**
	 * GamePinger.markStartTime also returns the pinger to the Ping state and restarts it with the
	 * reconnect interval.
	 */
	public void resetGamePinger()
	{
		AppLog.log(this, "Reseting game pinger");
		if(gamePinger != null)
		{
			gamePinger.markStartTime();
		}
	}
	
	public void stopGamePinger()
	{
		AppLog.log(this, "Stopping game pinger");
		if(gamePinger != null)
		{
			gamePinger.stopTimer();
		}
	}
	
	public void setAnimationState(boolean state)
	{
		AppLog.log(this, "setAnimationState()", "state=", state);
		stageView.invalidateView();
		animating = state;
	}
		
	public void addToStage2(UiComponent comp)
	{
		AppLog.log(this, "addToStage()", "component=", comp);
		stageView.stage.addChild(comp);
	}
	
	public void setVisibility2(int visibility)
	{
		AppLog.log(this, "setVisibility()", "visibility=", visibility);
		stageView.setVisibility(visibility);
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent key)
	{
		stageView.invalidateView();
		return onKeyDown(keyCode, key);
	}

	/**
	 * Runs on every ENTER_FRAME and applies at most one queued message per frame, only while not
	 * animating, so three queued messages with no animation take three frames.
	 */
	void processPendingData()
	{
		if (!animating )
		{
			if(!pendingData.isEmpty())
			{
				Message2 data = pendingData.remove(0);
				// The flag stops isDataDelayed2 from queuing this message again behind later ones.
				data.listeners.enabled = true;
				if(data instanceof TableData)
				{
					TableData prev = currentData;
					setCurrentData((TableData )data);
					onTableData((TableData)data, prev);
				}
				else
					onData(data);
			}	
		}
	}

	/**
	 * Keeps messages in arrival order: with andAnimating set, a new message waits behind queued
	 * ones even when no animation runs. Otherwise the view is invalidated and false tells the
	 * caller to apply the message now.
	 */
	protected boolean isDataDelayed2(Message2 data, boolean andAnimating)
	{
		AppLog.log(this, "isDataDelayed()", "data=", data, "waitForAnimation=", andAnimating);
		boolean delay = false;
		if( (andAnimating &&
			 (animating || (!pendingData.isEmpty() && !data.listeners.enabled))) )
		{	
			pendingData.add(data);
			delay = true;
		}
		else
		{
			stageView.invalidateView();
		}
		return delay;
	}					
	
	protected abstract void onTableData(TableData currentData, TableData prevData);
	
	public TableData getCurrentData()
	{
		return currentData;
	}
	
	protected abstract void onInitGame();
	
	
	public GameGenActivity getActivity()
	{
		return activity;
	}

	public StageView getStageView()
	{
		return stageView;
	}

	protected boolean hasCurrentData()
	{
		return currentData!=null;
	}

	/**
	 * Also records the table id on the activity, which setGameMusicState uses as the key for the
	 * music setting.
	 */
	private void setCurrentData(TableData currentData)
	{
		this.currentData = currentData;
		activity.tableId = this.currentData.id;
	}	
	
	protected void setGameMusicState(boolean state)
	{
		BaseApplication.getInstance().getDataStore().setMusicState(activity.tableId , state);
	}

	/**
	 * Mode 1 turns game music off; any other value turns it on.
	 */
	public final void setMusicMode(int mode)
	{
		setGameMusicState(mode != 1);
	}
}
