/*
 * Collects campaign trackers and feeds them app, registration and purchase events that arrive as
 * routed messages. start2 builds the HasOffers, AppsFlyer and AdWords trackers once and reports
 * the app start. dispatchMessage then sends each message type to a handler that loops over the
 * tracker list. All methods that touch the shared tracker list and the current activity are
 * synchronized. stop empties the list, so events received after it reach no tracker until start2
 * runs again.
 */
package alnovio;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.telletia.infra.application.BaseApplication;

import java.util.ArrayList;

public class CampaignManager extends BaseMessageHandler {

	private final String tag = "CampaignManager";
	private final String eventOpen = "open";
	private final String eventFirstPurchase = "first_purchase";
	private final String eventPurchase = "purchase";
	private final String eventRegistration = "registration";
	private final String prefsName = "FirstPurchase";
	private final String prefKeyIsFirst = "isFirst";

	/**
	 * An empty list means either not started or stopped; hasNoTrackers relies on this.
	 */
	private ArrayList<AdController> trackers = new ArrayList<AdController>(2);
	/**
	 * Kept so that trackers switched on later by game settings can be attached to the visible
	 * activity.
	 */
	private Activity currentActivity;
    @Override
	public void stop() {
		
		stopTrackers();
	}
	
	/**
	 * Ready trackers are deactivated before the list is cleared, so a later start2 builds fresh
	 * instances.
	 */
	private synchronized void stopTrackers() {
		AppLog.warnTagged(tag, new Object[] { "stopping trackers..." });	
		for(AdController tracker : trackers){
			if(tracker.isReady()){
				tracker.show();
				tracker.reset();
			}
		}
		this.trackers.clear();
		
	}

	/**
	 * Starts this instance.
	 */
	@Override
	public synchronized void start2() {
		super.start2();
		
		AppLog.warnTagged(tag, new Object[] { "starting..." });		
		// Stops a repeated start2 from adding a second set of trackers.
		if(this.hasNoTrackers()){
			AppLog.warnTagged(tag, new Object[] { "tracking is active, creating trackers..." });
			AdController hasoffers = new HasOffersTracker(BaseApplication.getInstance());
			// For HasOffers, false turns off both duplicate allowance and debug mode.
			hasoffers.setMuted(false);
			
			trackers.add(hasoffers);
			AdController appsFlyer = new AppsFlyerTracker();
			appsFlyer.setMuted(false);
			trackers.add(appsFlyer);
			AdController adwords = new AdwordsTracker();
			adwords.setMuted(false);
			trackers.add(adwords);
			
		}
		else
			AppLog.warnTagged(tag, new Object[] { "trackers already created." });		
		
		// Called on every start; reportAppStart itself skips the report unless this is a first run
		// or an update.
		reportAppStart();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void startHandler(MessageRouter router) {
		// These types match the cases that dispatchMessage handles.
		router.register(AppEvent.ADVERTISER_ID_RETRIEVED, ServerMessageType.GAME_SETTINGS, ServerMessageType.LOGIN_INFO, ServerMessageType.AMAZON_VERIFIED_TRANSACTION,ServerMessageType.GOOGLE_VERIFIED_TRANSACTION);
		super.startHandler(router);
	}

	private synchronized void reportAppStart(){
		
		// isFirst separates a fresh install from an update and is passed to setEnabled; HasOffers
		// uses it later to set the existing-user flag.
		if(FirstRunDetector.getInstance().isFirstRunOrUpdated()){
			AppLog.warnTagged(this.tag, new Object[] { "onAppStart" });
			boolean isFirst = FirstRunDetector.getInstance().isFirstRun();
			for(AdController tracker : trackers){
				tracker.setEnabled(isFirst);
			}
		}
		else
			AppLog.warnTagged(this.tag, new Object[] { "App start already reported once to campaign trackers ignoring this one." });

	}
	

	
	private synchronized void onDeviceIdRetrieved(final AdvertiserInfo info) {
		for(AdController tracker : trackers){
			tracker.setCallback(info);
		}
	}
	
	/**
	 * Only ready trackers attach now. Inactive ones attach when game settings activate them, using
	 * the stored activity.
	 */
	public synchronized void setActivity(Activity a_activity) {
		this.currentActivity = a_activity;
		for(AdController tracker : trackers){
			if(tracker.isReady())
				tracker.attach(a_activity);
		}
		
	}

	public synchronized void clearActivity() {
		this.currentActivity = null;
		
	}

	private synchronized void onGameSettingsReceived2(final GameSettings result) {
		
		// After stop the list is empty, so the settings are ignored.
		if (!this.hasNoTrackers()) {
			
			for(AdController tracker : trackers){
			
				// Syncs each tracker with the server flags. If canShow is true and the tracker is
				// not ready, release activates it and it is attached when an activity is known. If
				// canShow is false and the tracker is ready, show deactivates it. For example,
				// HasOffers with campaignTrackingActive true and active false becomes active here.
				if(tracker.canShow(result) && !tracker.isReady()){
					
					AppLog.warnTagged(tag, new Object[] { "onGameSettingsReceived() tracking is not active and gamesettings flag is true, activating tracker: ",tracker });
					tracker.release();
					if(this.currentActivity != null)
						tracker.attach(this.currentActivity);
				}
				else if(!tracker.canShow(result) && tracker.isReady()){
					
					AppLog.warnTagged(tag, new Object[] { "onGameSettingsReceived() tracker ," + tracker+", is active and gamesettings flag is false, deactivating tracker." });

					tracker.show();
				}
			}
				
			// Runs as a second pass so that trackers activated just above also receive the open
			// event.
			for(AdController tracker : trackers){
				if(tracker.isReady())
					tracker.trackEvent(this.eventOpen, result);
			}
		
			
		}
		else {
			
			AppLog.warnTagged(tag, new Object[] { "onGameSettingsReceived() manager was disposed. Doing nothing..." });
		}
	}
	
	private synchronized void onRegistration(int loginMethod) {
	
		for(AdController tracker : trackers)
			if(tracker.isReady())
				tracker.trackCount(this.eventRegistration,loginMethod);

	}
	
	private synchronized void onPurchase(double purchaseAmount, String currencyCode){
		// The stored flag defaults to true until markFirstPurchase writes false, so the first
		// reported purchase is sent as first_purchase and later ones as purchase.
		if(this.isFirstPurchase()){
			AppLog.warnTagged(this.tag, new Object[] { "First time purchasing. Reporting event first purchase event."});
			for(AdController tracker : trackers)
				if(tracker.isReady())
					tracker.trackValue(eventFirstPurchase, purchaseAmount, currencyCode);

			// The mark is written even when no tracker was ready, so that purchase is never
			// reported as a first purchase again.
			markFirstPurchase();
		}
		else{
			for(AdController controller : trackers)
				if(controller.isReady())
					controller.trackValue(eventPurchase, purchaseAmount, currencyCode);
			AppLog.warnTagged(this.tag, new Object[] { "Not first time purchasing. Reporting purchase event."});
		}
	}
	
	
	private synchronized boolean hasNoTrackers(){
		return this.trackers.isEmpty();
		
	}
	
	private boolean isFirstPurchase() {
		SharedPreferences preferences = BaseApplication.getInstance().getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
		return preferences.getBoolean(this.prefKeyIsFirst, true);
	}
	
	private void markFirstPurchase(){
		// commit writes synchronously, so the flag is saved before the lock is released.
		BaseApplication.getInstance().getSharedPreferences(this.prefsName, Context.MODE_PRIVATE).edit().putBoolean(this.prefKeyIsFirst, false).commit();
	}
	
	@Override
	protected KeepPolicy createCodec() {
		return KeepPolicy.KEEP_ALL;
	}

	@Override
	public String getName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public boolean isReusable() {
		return true;
	}

	@Override
	protected void dispatchMessage(BillingEventType type, Message2 message, Object attached) {
		if (type.getCode() == MessageCategory.SERVER_MESSAGE) {
			switch ( ((ServerMessageType) type)) {
				case GAME_SETTINGS:
					this.onGameSettingsReceived2((GameSettings) message);
				break;
				case GOOGLE_VERIFIED_TRANSACTION:
				case AMAZON_VERIFIED_TRANSACTION:
				{
					PurchaseOutcome outcome = (PurchaseOutcome) message;
					// Failed outcomes and amounts of zero or below are dropped. The currency is
					// always reported as "USD".
					if(outcome.success && outcome.purchaseAmount > 0.0f){
						this.onPurchase(outcome.purchaseAmount, "USD");
					}
				}
				break;
				case LOGIN_INFO:
				
					LoginInfo info = (LoginInfo) message;
					// Only newly registered accounts are reported; ordinary logins are not.
					if(info.account.justRegistered)
					this.onRegistration(info.loginMethod);

				break;
				default:
			}
		} 
		else if (type.getCode() == MessageCategory.APP_EVENT) {
			switch ((AppEvent) type) {
				case ADVERTISER_ID_RETRIEVED:
					AdvertiserIdResult result = (AdvertiserIdResult)message;
					this.onDeviceIdRetrieved(result.advertiserId);
					break;
				default:
					break;
			}
		}
		
	}
}
