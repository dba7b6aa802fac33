package alnovio;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.telletia.infra.application.BaseApplication;

/**
 * GCM registration state of the app: the registration id Google gave this device, whether the user
 * wants notifications, and whether the server holds the current id. The state is kept in shared
 * preferences, so the GCM services (GCMIntentService, GCMGenService) see it too.
 * <p>
 * Registration with Google sends the REGISTER intent to the Google services framework. Its answer
 * arrives in GCMIntentService.onRegistered, which stores the id here and starts GCMGenService to
 * send it to the server (GcmRegistrationRequest.forTrustedKey). When an id is already known, the
 * registration is sent on the app's own connection (GcmRegistrationRequest.forRegistration), and
 * the GCM_REGISTER reply comes back through onServerRegisterResult.
 */
public enum GcmRegistrar {

	INSTANCE;

	private static final String TAG = "GCM";

	private static final String PREFS_NAME = "GcmRegistrar";
	private static final String KEY_REGISTRATION_ID = "RegistrationId";
	private static final String KEY_NOTIFICATIONS_ENABLED = "NotificationsEnabled";
	private static final String KEY_REGISTERED_TO_SERVER = "RegisteredToServer";
	private static final String KEY_ALARM_COUNTER = "AlarmCounter";

	private static final String GSF_PACKAGE = "com.google.android.gsf";
	private static final String ACTION_REGISTER = "com.google.android.c2dm.intent.REGISTER";
	private static final String ACTION_UNREGISTER = "com.google.android.c2dm.intent.UNREGISTER";

	/** Set by initialize, cleared by clearRegistration. */
	private boolean gcmSupported;

	/**
	 * Called once the application starts. Finds out whether this device can use GCM and, when the
	 * user wants notifications and no id is known yet, asks Google for one.
	 */
	public synchronized void initialize() {
		Context context = BaseApplication.getInstance();
		gcmSupported = checkDevice(context);
		AppLog.warnTagged(TAG, "initialize()", "supported=", gcmSupported, "registrationId=", getRegistrationId());
		if (gcmSupported && isNotificationsEnabled() && getRegistrationId().length() == 0) {
			registerWithGoogle(context);
		}
	}

	/**
	 * Called when the application is disposed. Only the in-memory state goes; the stored id and
	 * flags stay for the next start.
	 */
	public synchronized void clearRegistration() {
		AppLog.warnTagged(TAG, "clearRegistration()");
		gcmSupported = false;
	}

	public synchronized boolean isGcmSupported() {
		return gcmSupported;
	}

	/**
	 * @return the id Google gave this device, or an empty string while none is known.
	 */
	public synchronized String getRegistrationId() {
		return prefs(null).getString(KEY_REGISTRATION_ID, "");
	}

	/**
	 * Stores the id Google sent. A new id has not reached the server yet, and it gets a fresh set of
	 * retries.
	 */
	public synchronized void setRegistrationId(Context context, String registrationId) {
		AppLog.warnTagged(TAG, "setRegistrationId()", registrationId);
		prefs(context).edit()
				.putString(KEY_REGISTRATION_ID, registrationId == null ? "" : registrationId)
				.putBoolean(KEY_REGISTERED_TO_SERVER, false)
				.putInt(KEY_ALARM_COUNTER, 0)
				.commit();
	}

	/** The user's choice; on by default. */
	public synchronized boolean isNotificationsEnabled() {
		return prefs(null).getBoolean(KEY_NOTIFICATIONS_ENABLED, true);
	}

	public synchronized void setNotificationsEnabled(boolean enabled) {
		prefs(null).edit().putBoolean(KEY_NOTIFICATIONS_ENABLED, enabled).commit();
	}

	public synchronized boolean isRegisteredToServer() {
		return prefs(null).getBoolean(KEY_REGISTERED_TO_SERVER, false);
	}

	public synchronized void setRegisteredToServer(boolean registered) {
		prefs(null).edit().putBoolean(KEY_REGISTERED_TO_SERVER, registered).commit();
	}

	/**
	 * Called after each login: starts a registration when the user wants notifications and the
	 * server does not hold this device's id yet.
	 */
	public synchronized void registerIfNeeded() {
		if (gcmSupported && isNotificationsEnabled() && !isRegisteredToServer()) {
			startRegistration();
		}
	}

	/**
	 * Without an id, asks Google for one (the server is told from GCMGenService once it arrives).
	 * With an id, sends the registration, carrying the notifications flag, on the app's connection.
	 */
	public synchronized void startRegistration() {
		if (!gcmSupported) {
			AppLog.warnTagged(TAG, "startRegistration() GCM is not supported on this device");
			return;
		}
		if (getRegistrationId().length() == 0) {
			registerWithGoogle(BaseApplication.getInstance());
		} else {
			AppLog.warnTagged(TAG, "startRegistration() sending registration to server");
			ServerRequests requests = BaseApplication.getInstance().getDataStore();
			if (requests != null) {
				requests.sendAccountState();
			}
		}
	}

	/**
	 * The server's answer to a registration or unregistration; 0 means success. On success the
	 * server holds the id exactly when notifications are wanted, and the retry counter starts over.
	 */
	public synchronized void onServerRegisterResult(Context context, int result) {
		AppLog.warnTagged(TAG, "onServerRegisterResult()", "result=", result);
		if (result == 0) {
			prefs(context).edit()
					.putBoolean(KEY_REGISTERED_TO_SERVER, isNotificationsEnabled())
					.putInt(KEY_ALARM_COUNTER, 0)
					.commit();
		}
	}

	/**
	 * Google refused the registration. The state stays as it is, so the next login or settings
	 * toggle tries again.
	 */
	public synchronized void onRegistrationError(Context context, String errorId) {
		AppLog.warnTagged(TAG, "onRegistrationError()", errorId);
	}

	/**
	 * Counts a retry of GCMGenService.
	 *
	 * @return the number of retries so far, this one included.
	 */
	public synchronized int incrementAlarmCounter(Context context) {
		SharedPreferences preferences = prefs(context);
		int counter = preferences.getInt(KEY_ALARM_COUNTER, 0) + 1;
		preferences.edit().putInt(KEY_ALARM_COUNTER, counter).commit();
		return counter;
	}

	/**
	 * Drops this device's registration: Google is asked to forget the id and the stored id and
	 * server flag are cleared. Used when the server signs the account out.
	 */
	public synchronized void unregister() {
		Context context = BaseApplication.getInstance();
		AppLog.warnTagged(TAG, "unregister()");
		if (gcmSupported) {
			Intent intent = new Intent(ACTION_UNREGISTER);
			intent.setPackage(GSF_PACKAGE);
			intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
			startGoogleService(context, intent);
		}
		prefs(context).edit()
				.remove(KEY_REGISTRATION_ID)
				.putBoolean(KEY_REGISTERED_TO_SERVER, false)
				.putInt(KEY_ALARM_COUNTER, 0)
				.commit();
	}

	private void registerWithGoogle(Context context) {
		String senderId = context.getString(AppResourceIds.senderId);
		AppLog.warnTagged(TAG, "registering with google, sender:", senderId);
		Intent intent = new Intent(ACTION_REGISTER);
		intent.setPackage(GSF_PACKAGE);
		// The framework identifies the app by this PendingIntent.
		intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		intent.putExtra("sender", senderId);
		startGoogleService(context, intent);
	}

	private void startGoogleService(Context context, Intent intent) {
		try {
			if (context.startService(intent) == null) {
				AppLog.warnTagged(TAG, "google services framework did not take the request", intent.getAction());
			}
		} catch (RuntimeException e) {
			AppLog.log(TAG, e, "cannot reach google services framework");
		}
	}

	/** GCM needs the Google services framework and the permissions of the manifest. */
	private boolean checkDevice(Context context) {
		try {
			context.getPackageManager().getPackageInfo(GSF_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return context.checkCallingOrSelfPermission("com.google.android.c2dm.permission.RECEIVE")
				== PackageManager.PERMISSION_GRANTED;
	}

	private SharedPreferences prefs(Context context) {
		Context owner = context != null ? context : BaseApplication.getInstance();
		return owner.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
