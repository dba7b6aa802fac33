/*
 * Passes CampaignManager events to the MobileAppTracker singleton, which the constructor
 * initialises with the advertiser id and conversion key from resources. The active flag, changed
 * by release and show, decides whether the manager forwards anything to this tracker. The
 * freshInstall flag, set by setEnabled, is used later by attach when a session is measured.
 * Registrations, purchases and the open event each become a measureAction call.
 */
package alnovio;

import android.app.Activity;
import android.content.Context;

import com.telletia.infra.application.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class HasOffersTracker implements AdController{

	private final String tag = "HasOffers";
	/**
	 * Starts false, so the manager sends nothing until game settings with campaignTrackingActive
	 * set turn this tracker on.
	 */
	private boolean active = false;
	/**
	 * Stays false unless setEnabled runs, which happens only on a first run or after an update.
	 */
	private boolean freshInstall = false;
	
	protected HasOffersTracker(Context context) {
		
		String advertiserId = context.getResources().getString(AppResourceIds.HASOFFERS_ADVERTISER_ID);
		String apiKey = context.getResources().getString(AppResourceIds.HASOFFERS_CONVERSION_KEY);
		
		AppLog.warnTagged(tag, new Object[] { "constructing a new tracker with advertiserId:" + advertiserId });
		
		// init must come before getInstance so that the response listener and package name are set
		// on the initialised tracker.
		MobileAppTracker.init(context, advertiserId, apiKey);
		
		MobileAppTracker tracker = MobileAppTracker.getInstance();
		
		tracker.setResponseListener(new HasOffersCallback(this));
		
		// Builds without the main client report under a client-specific package name
		if(!AppUtils.isClientNameMatching(Ints.MAIN_CLIENT))
			tracker.setPackageName(BaseApplication.getInstance().getPackageName()+"."+AppUtils.getClientName(false).toLowerCase());
					
	
	}
	
	@Override
	public void setCallback(AdvertiserInfo a_info) {
		AppLog.warnTagged(tag, new Object[] { "onDeviceIdRetrieved" });
		MobileAppTracker tracker = MobileAppTracker.getInstance();
		// With null info the advertising id is skipped, but the user id is still set from the
		// account config.
		if (a_info != null){
			AppLog.warnTagged(tag, new Object[] { "We have the advertiser id. Setting the tracker with aid: ", a_info.getId() });
			tracker.setGoogleAdvertisingId(a_info.getId(),a_info.isLimitAdTrackingEnabled());
		}
		String userID = BaseApplication.getInstance().getConfig().getAccountId();
		AppLog.warnTagged(tag, new Object[] { "Setting custom user id - ", userID });

		tracker.setUserId(userID);
	}


	@Override
	public void setEnabled(boolean isFirstRun) {
		AppLog.warnTagged(tag, new Object[] { "onAppStart freshInstall:" + isFirstRun });
		this.freshInstall = isFirstRun;
	}


	@Override
	public void attach(Activity a_activity) {
		AppLog.warnTagged(tag, new Object[] { "onResume" });
		// Existing user is the inverse of freshInstall. When no first run or update was reported,
		// freshInstall is false and the user counts as existing.
		MobileAppTracker.getInstance().setExistingUser(!this.freshInstall);
		MobileAppTracker.getInstance().setReferralSources(a_activity);
		MobileAppTracker.getInstance().measureSession();
	}


	@Override
	public void trackEvent(String eventName, GameSettings serverResult) {
		// The open event is measured only when the server's launch-report flag is set.
		if(serverResult.campaignTrackingLaunchReport){
			AppLog.warnTagged(tag, new Object[] { "onAppStart"+ " eventName:" + eventName });		
			MobileAppTracker.getInstance().measureAction(eventName);
		}
	}


	@Override
	public void trackCount(String eventName, int attachedData) {
		AppLog.warnTagged(tag, new Object[] { "onRegistration" + " eventName:" + eventName, "with login method:", attachedData });				
		String loginType = "";
		// Maps the login method to an item name; for example, 3 gives "Google" and any unknown
		// value gives an empty name and a log line.
		switch (attachedData) {
		case 0:
			loginType = "Email";
			break;
		case 1:
			loginType = "Facebook";
			break;
		case 2:
			loginType = "Guest";
			break;
		case 3:
			loginType = "Google";
			break;

		default:
			loginType = "";
			AppLog.log("Unknown login method received.");
			break;
		}
		List<MATEventItem> products = new ArrayList<MATEventItem>();
		products.add(new MATEventItem(loginType, null, null, null, null, null));
		// A registration carries one item and zero revenue.
		MobileAppTracker.getInstance().measureAction(eventName, products, 0.0, null, null);
		
	}


	@Override
	public void trackValue(String eventName, double value, String currency) {
		AppLog.warnTagged(tag, new Object[] { "onPurchase" + " eventName:" + eventName + " value:" + value + " currency:" + currency });		
		MobileAppTracker.getInstance().measureAction(eventName,value,currency);		
	}
	@Override
	public void reset() {
	
	}
	@Override
	public void setMuted(boolean enabled) {
		AppLog.warnTagged(tag, new Object[] { "setting sendbox:"+enabled });
		MobileAppTracker tracker = MobileAppTracker.getInstance();
		// The same flag drives both duplicate allowance and debug mode; CampaignManager passes
		// false.
		tracker.setAllowDuplicates(enabled);
		tracker.setDebugMode(enabled);
	}

	@Override
	public boolean isReady() {
		return this.active;
	}

	@Override
	public void show() {
		AppLog.warnTagged(tag, new Object[] { "deactivate"});

		// Here show deactivates the tracker; CampaignManager calls it when the server flag turns
		// tracking off, and again on stop.
		this.active = false;
	}

	@Override
	public void release() {
		AppLog.warnTagged(tag, new Object[] { "activate"});
		// Here release activates the tracker; CampaignManager calls it when campaignTrackingActive
		// becomes true.
		this.active = true;
	}

	@Override
	public boolean canShow(GameSettings serverResult) {
		return serverResult.campaignTrackingActive;
	}

}
