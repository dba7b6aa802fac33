/*
 * Reports app-launch, user-id, plain, login-method and purchase events to AppsFlyerLib, always
 * using the application object from BaseApplication as the context. The constructor sets the
 * developer key from app resources and registers a conversion listener before any event method
 * runs. The event methods send immediately and keep no state. The only field they share is the
 * active flag, which no event method reads. The attach, reset and setMuted methods do nothing.
 */
package alnovio;

import android.app.Activity;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.telletia.infra.application.BaseApplication;

/**
 * Forwards start, registration and purchase events to AppsFlyerLib. isReady reflects only the flag
 * that release() sets and show() clears.
 */
public class AppsFlyerTracker implements AdController {
	final static String TAG = AppsFlyerTracker.class.getSimpleName();
	private boolean active = false;
	/**
	 * The ConversionDataHandler is given this tracker and is registered on the application object,
	 * so conversion data is delivered for the whole app.
	 */
	public AppsFlyerTracker() {
		BaseApplication application = BaseApplication.getInstance();
		String developerKey = application.getString(AppResourceIds.appsflyer_dev_key);
		AppLog.warn(TAG, "Constructing a new tracker");
		AppsFlyerLib.setAppsFlyerKey(developerKey);
		AppsFlyerLib.registerConversionListener(application, new ConversionDataHandler(this));
	}
	
	/**
	 * The guestMode argument is only logged; the call sends the plain AppsFlyer launch tracking
	 * whatever its value.
	 */
	@Override
	public void setEnabled(boolean guestMode) {
		AppLog.warn(TAG, "onAppFirstRun:" + guestMode);
		Context context = BaseApplication.getInstance();
		AppsFlyerLib.sendTracking(context);
	}

	/**
	 * The advertiserInfo argument is ignored; the user id comes from the stored account id in the
	 * app configuration.
	 */
	@Override
	public void setCallback(AdvertiserInfo advertiserInfo) {
		BaseDataStore configuration = BaseApplication.getInstance().getConfig();
		String userId = configuration.getAccountId();
		AppLog.warn(TAG, "Setting userId: ", userId);
		AppsFlyerLib.setAppUserId(userId);
	}

	/**
	 * Plain events carry an empty value string, unlike trackCount and trackValue, which put their
	 * detail in that slot.
	 */
	@Override
	public void trackEvent(String eventName, GameSettings settings) {
		AppLog.warn(TAG, "onAppStart eventName:" + eventName);
		Context context = BaseApplication.getInstance();
		AppsFlyerLib.sendTrackingWithEvent(context, eventName, "");
	}

	@Override
	public void attach(Activity activity) {
		//No need for such functionality in Apps Flyer version
	}
	
	@Override
	public void trackCount(String eventName, int loginMedium) {
		AppLog.warn(TAG, "onRegistration eventName:" + eventName, "with login method:", loginMedium);
		String loginMuv = "";
		// Maps login codes to labels, for example 2 → "Guest". Any code outside 0–3 is logged and
		// the event is still sent, with an empty label.
		switch (loginMedium) {
		case 0:
			loginMuv = "Email";
			break;
		case 1:
			loginMuv = "Facebook";
			break;
		case 2:
			loginMuv = "Guest";
			break;
		case 3:
			loginMuv = "Google";
			break;
		default:
			AppLog.log("Unknown login method received.");			
		}
		
		Context context = BaseApplication.getInstance();
		AppsFlyerLib.sendTrackingWithEvent(context, eventName, loginMuv);
	}
	
	@Override
	public void trackValue(String eventName, double amount, String currencyCode) {
		AppLog.warn(TAG, "onPurchase eventName:" + eventName + " value:" + amount + " currency:" + currencyCode);
		// The currency is set globally on AppsFlyerLib before sending, so it applies to this
		// event. The amount travels as text, so 4.99 is sent as "4.99".
		AppsFlyerLib.setCurrencyCode(currencyCode);
		Context context = BaseApplication.getInstance();
		AppsFlyerLib.sendTrackingWithEvent(context, eventName, String.valueOf(amount));
	}
	
	@Override
	public void reset() {
		//No need for such functionality in Apps Flyer version
	}

	@Override
	public void setMuted(boolean adsFree) {
		//No need for such functionality in Apps Flyer version
	}
	
	@Override
	public boolean isReady() {
		return active;
	}

	/**
	 * Depends only on the settings flag, not on the active state that isReady reports.
	 */
	@Override
	public boolean canShow(GameSettings settings) {
		return settings.appsFlyerActive;
	}

	@Override
	public void show() {
		AppLog.warn(TAG, "deactivate");
		active = false;
	}

	@Override
	public void release() {
		AppLog.warn(TAG, "activate");
		active = true;
	}
}
