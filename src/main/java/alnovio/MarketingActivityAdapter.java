/*
 * Starts and stops marketing and ad providers in response to game-settings and account-info server
 * messages and to sign-out and app-finishing events. Setup that needs no Activity runs as soon as
 * a message arrives. Setup that needs one runs only after a resumed activity is held and a message
 * has set initPending, whichever comes second. Running that setup clears the flag, so it runs once
 * per message. Pausing drops the activity, and disposal clears the flag and shuts the providers
 * down.
 */
package alnovio;

import android.app.Activity;

import com.telletia.infra.application.BaseApplication;

public class MarketingActivityAdapter extends BaseMessageHandler
{

	private static final String TAG = MarketingActivityAdapter.class.getSimpleName();

	private Activity activity;
	/**
	 * Set by each settings or account message and cleared once activity-bound setup has run or
	 * marketing is disposed.
	 */
	private boolean initPending = false;

	@Override
	public String getName()
	{
		return this.getClass().getSimpleName();
	}

	@Override
	public boolean isActive() {return true;}

	@Override
	public boolean isReusable() {return true;}

	@Override
	protected void startHandler (MessageRouter mr)
	{
		// Only these four codes reach dispatchMessage.
		mr.subscribe(ServerMessageType.MARKETING_ACCOUNT_INFO,
					ServerMessageType.GAME_SETTINGS,
					AppEvent.APP_FINISHING,
					AppEvent.SIGN_OUT);
	}

	public void resume (Activity activity)
	{
		AppLog.warnTagged(TAG, "onResume from ", activity);

		this.activity = activity;

		// Uses the stored settings and session info, so a message that arrived while paused is
		// acted on here.
		initMarketingIfReady(
				BaseApplication.getInstance().getConfig().getGameSettings(),
				BaseApplication.getInstance().getConfig().getSessionInfo());
	}

	public void pause (ScreenHost screenHost)
	{
		AppLog.warnTagged(TAG, "onPause from ", screenHost);

		// initPending is left set, so the next resume still performs the pending activity-bound
		// setup.
		activity = null;
	}

	@Override
	protected void dispatchMessage (BillingEventType code, Message2 payload, Object context)
	{
		if (code.getCode() == MessageCategory.SERVER)
		{
			// The cast relies on SERVER-category codes being ServerMessageType values.
			switch ((ServerMessageType) code)
			{

				case GAME_SETTINGS:
				{
					GameSettings gs = (GameSettings) payload;

					initPending = true;

					if (gs.tapjoyActive || gs.tapjoyAdvertiserActive)
					{
						BaseApplication.getInstance().handleGameSettings(gs);
					}

					// No account info is passed here, so account-based advertiser checks see null.
					initMarketingIfReady(gs, null);

					initWithoutContext(gs, null);

					break;
				}

				case MARKETING_ACCOUNT_INFO:
				{
					MarketingInfo info = (MarketingInfo) payload;

					initPending = true;

					// Stored before any setup so that a later resume, which reads the config, sees
					// this info.
					BaseApplication.getInstance().getConfig().setSessionInfo(info);

					// When the account lists advertiser 8, Tapjoy is activated if online;
					// otherwise onStateChange(1) is called.
					if (info.hasAdvertiser(8))
					{
						/** activate tapjoy **/
						if (!BaseApplication.getInstance().isOffline())
						{
							AppLog.warnTagged("MARKETING",
									"[BaseActivityAdapter]",
									">>>>>>>> Tapjoy was not activated in GameSettings, activating for account...");
							BaseApplication.getInstance().activateTapjoy(info);
						}
						else
						{
							AppLog.warnTagged("MARKETING",
									"[BaseActivityAdapter]",
									">>>>>>>> Initializing Tapjoy in PUBLISHER mode for account ...");
							BaseApplication.getInstance().onStateChange(1);
						}
					}

					initMarketingIfReady(BaseApplication.getInstance().getConfig().getGameSettings(), info);

					initWithoutContext(BaseApplication.getInstance().getConfig().getGameSettings(), info);

					break;

				}
			}
		}
		else if (code.getCode() == MessageCategory.LOCAL)
		{
			switch ((AppEvent) code)
			{
				/** sign-out falls through to the same disposal as app end **/
				case SIGN_OUT:
				case APP_FINISHING:
					disposeMarketing();
					break;
			}
		}
	}

	/**
	 * Synchronized so the test and the clearing of initPending happen together when callers
	 * overlap.
	 */
	private synchronized void initMarketingIfReady (GameSettings gameSettings, MarketingInfo info)
	{
		if (activity != null && initPending)
		{
			initPending = false;
			initWithContext(activity, gameSettings, info);
		}
	}

	protected void initWithContext (Activity activity, GameSettings gameSettings, MarketingInfo info)
	{
		AppLog.warnTagged(TAG, "initMarketingWithContext");
		initAdProvider(gameSettings, info);
		initSecondaryWithContext(gameSettings);
	}

	protected void initWithoutContext (GameSettings gameSettings, MarketingInfo info)
	{
		AppLog.warnTagged(TAG, "initMarketingWithoutContext");
		initSecondaryProvider(gameSettings, info);
		initThirdProvider(gameSettings, info);
	}

	/** init the ad provider when enabled by settings or account info **/
	private void initAdProvider (GameSettings gameSettings, MarketingInfo info)
	{
		// Example: chartBoostActive alone initialises the provider without starting it; the
		// publisher flag or advertiser 1 also starts it.
		if ((gameSettings != null && (gameSettings.chartBoostActive || gameSettings.chartBoostPublisherActive)) ||
				(info != null && info.hasAdvertiser(1)))
		{
			AdProvider.INSTANCE.init(activity);

			if ((gameSettings != null && gameSettings.chartBoostPublisherActive) || (info != null && info.hasAdvertiser(1)))
			{
				AdProvider.INSTANCE.start();
			}
		}
	}

	private void initSecondaryProvider (GameSettings gameSettings, MarketingInfo info)
	{
		if ((gameSettings != null && gameSettings.nativeXMonetizationActive) ||
				(info != null && info.hasAdvertiser(4)))
		{
			SecondaryProvider.INSTANCE.onDestroy();
		}
	}

	/** init secondary provider with context unless flag 2 is already set **/
	private void initSecondaryWithContext (GameSettings gameSettings)
	{
		if (gameSettings != null && gameSettings.nativeXAdvertizerActive &&
				!SecondaryProvider.INSTANCE.hasFlag(2))
		{
			SecondaryProvider.INSTANCE.onCreate(activity);
		}
	}

	private void initThirdProvider (GameSettings gameSettings, MarketingInfo info)
	{
		BaseDataStore store = BaseApplication.getInstance().getConfig();

		// Reads the settings stored in config rather than the gameSettings argument.
		if ((info != null && info.hasAdvertiser(2)) ||
				(store.getGameSettings() != null && store.getGameSettings().sponsorPayActive))
		{
			NoOpLifecycle.INSTANCE.onStart();
		}
	}

	/** disable all marketing providers **/
	protected void disposeMarketing ()
	{
		AppLog.warnTagged(TAG, "disposeMarketing()");

		// Clearing the flag means a resume after sign-out does no setup until a new message
		// arrives.
		initPending = false;
		BaseApplication.getInstance().onFlush();
		SecondaryProvider.INSTANCE.dispose();
		NoOpLifecycle.INSTANCE.close3();
	}

	@Override
	protected KeepPolicy createCodec ()
	{
		return KeepPolicy.KEEP_ALL;
	}
}
