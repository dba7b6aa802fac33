// Stand-in for MobileAppTracker, the HasOffers attribution SDK. There is no HasOffers service here:
// the settings are kept, nothing is sent, and each measured session or event is reported to the
// response listener as failed.
package alnovio;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class MobileAppTracker {

	private static volatile MobileAppTracker instance;

	final Context context;
	final String advertiserId;
	final String conversionKey;
	private TrackingResponseListener listener;
	String packageName;
	String googleAdvertisingId;
	boolean limitAdTracking;
	String userId;
	boolean existingUser;
	boolean debugMode;
	boolean allowDuplicates;

	private MobileAppTracker(Context context, String advertiserId, String conversionKey) {
		this.context = context.getApplicationContext();
		this.advertiserId = advertiserId;
		this.conversionKey = conversionKey;
		this.packageName = context.getPackageName();
	}

	/** Sets up the tracker of the advertiser. */
	public static void init(Context context, String advertiserId, String conversionKey) {
		instance = new MobileAppTracker(context, advertiserId, conversionKey);
	}

	/** The tracker; null until it is set up. */
	public static MobileAppTracker getInstance() {
		return instance;
	}

	/** Sets the listener told of each measured action's outcome. */
	public void setResponseListener(TrackingResponseListener listener) {
		this.listener = listener;
	}

	/** Sets the package name reported for the app. */
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/** Sets the Google advertising id and whether ad tracking is limited. */
	public void setGoogleAdvertisingId(String advertisingId, boolean limitAdTracking) {
		this.googleAdvertisingId = advertisingId;
		this.limitAdTracking = limitAdTracking;
	}

	/** Sets the app's own user id. */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/** Sets whether the user had the app before the tracker was added. */
	public void setExistingUser(boolean existingUser) {
		this.existingUser = existingUser;
	}

	/** Takes the referral source from the activity that launched the app. */
	public void setReferralSources(Activity activity) {
	}

	/** Sets whether duplicate events are allowed (for testing). */
	public void setAllowDuplicates(boolean allowDuplicates) {
		this.allowDuplicates = allowDuplicates;
	}

	/** Sets debug mode. */
	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	/** Measures a session (app open). */
	public void measureSession() {
		notAvailable("session");
	}

	/** Measures an event by name. */
	public void measureAction(String eventName) {
		notAvailable(eventName);
	}

	/** Measures an event with items, revenue, currency and reference id. */
	public void measureAction(String eventName, List<MATEventItem> items, double revenue, String currency, String refId) {
		notAvailable(eventName);
	}

	/** Measures an event with revenue and currency. */
	public void measureAction(String eventName, double revenue, String currency) {
		notAvailable(eventName);
	}

	private void notAvailable(String action) {
		TrackingResponseListener target = listener;
		if (target == null) {
			return;
		}
		JSONObject error = new JSONObject();
		try {
			error.put("action", action);
			error.put("error", "HasOffers is not available");
		} catch (JSONException e) {
			// Both values are plain strings.
		}
		target.didFailWithError(error);
	}
}
