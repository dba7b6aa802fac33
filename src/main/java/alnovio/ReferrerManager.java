/*
 * Keeps one pending referrer string under "ReferrerKey" in the private ReferrerPreference shared
 * preferences. onReferrerReceived filters an incoming referrer, marks install referrers as
 * handled, adds device ids on first run, forwards install referrers to other receivers and saves
 * the result; getReferrer reads it and deleteReferrer consumes it. The "IRH" preference records
 * across runs that an install referrer was handled, so later ones are ignored. The public entry
 * points and the singleton accessor are synchronized.
 */
package alnovio;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.managers.startup.ExternalGenLaunchReferrerReceiver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;

/**
 * ReferrerManager manages the application's referrer string that is collected by a BroadcastReceiver.
 * Only one pending referrer is stored at a time.
 */
public class ReferrerManager {

	private static ReferrerManager instance;
	private final String TAG = "STARTUP_REFMGR";

	private final Context context;

	/**
	 * Mirrors the persisted IRH preference so it can be checked without a read.
	 */
	private boolean installReferrerHandled;
	/**
	 * Kept in memory only, so decoration happens at most once per process.
	 */
	private boolean decorationApplied;

	private ReferrerManager() {
		context = BaseApplication.getInstance();
		decorationApplied = false;

		// Any stored value counts as handled.
		String irh = readPreference("IRH");
		installReferrerHandled = (irh == null) ? false : true;
	}

	public static synchronized ReferrerManager getInstance() {
		if (instance == null) {
			instance = new ReferrerManager();
		}
		return instance;
	}

	/*
	 * Passes the referrer intent on to every receiver class listed in the "forward*" meta-data
	 * entries of ExternalGenLaunchReferrerReceiver in the manifest.
	 */
	private void forwardReferrer(ReferrerData rd) {
		// Forwards only an install referrer on first run that the caller marked forwardable.
		if (!rd.installReferrer || !rd.firstRun || !rd.forwardable) {
			return;
		}
		AppLog.warnTagged(TAG, "forwarding to other receivers. intent:" + rd.intent);
		// Off the main thread this only logs a warning; forwarding still goes ahead.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			AppLog.logTagged(TAG, "forwarding not on GUI thread. this might not work properly.");
		}
		try {
			ComponentName referrerReceiverAction = new ComponentName(context, ExternalGenLaunchReferrerReceiver.class);

			PackageManager pm = context.getPackageManager();
			ActivityInfo referrerReceiverActivityInfo = pm.getReceiverInfo(referrerReceiverAction, PackageManager.GET_META_DATA);
			Bundle metaData = referrerReceiverActivityInfo.metaData;
			if (metaData != null) {
				Set<String> forwardsIds = metaData.keySet();
				for (String forwardMetaKey : forwardsIds) {

					AppLog.warnTagged(TAG, "forwarding to:" + forwardMetaKey);

					// Only keys starting with "forward" are used. Each value is a class name that
					// is created through its no-argument constructor and given the original
					// intent. A failure is logged and the loop moves on to the next key.
					if (forwardMetaKey.startsWith("forward")) {
						String forwardReceiverName = (String) metaData.get(forwardMetaKey);
						try {
							Class<?> c = Class.forName(forwardReceiverName);
							BroadcastReceiver forwardReceiver = (BroadcastReceiver) c.newInstance();
							forwardReceiver.onReceive(context, rd.intent);

							AppLog.warnTagged(TAG, "forward done for:" + forwardReceiverName);

						} catch (Exception e) {
							AppLog.log(TAG, e, "faild forwarding referrer to " + forwardReceiverName);
						}
					}
				}
			} else {
				AppLog.logTagged(TAG, "cannot find forward meta-data");
			}
		} catch (PackageManager.NameNotFoundException e) {
			AppLog.formatLines(TAG, "referrer receiver not found in manifest");
		}
	}

	private void storePreference(String key, String value) {
		SharedPreferences settings = context.getSharedPreferences("ReferrerPreference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		// commit writes synchronously before returning.
		editor.commit();
	}

	private String readPreference(String key) {
		SharedPreferences settings = context.getSharedPreferences("ReferrerPreference", Context.MODE_PRIVATE);
		return settings.getString(key, null);
	}

	private boolean hasPreference(String key) {
		return readPreference(key) != null;
	}

	/**
	 * Returns true if a pending referrer was removed and false if none was stored.
	 */
	protected synchronized boolean deleteReferrer() {
		boolean deleted = true;

		String referrer = readPreference("ReferrerKey");
		if (referrer != null) {
			AppLog.warnTagged(TAG, "asked to delete referrer. deleting referrer::" + referrer);

			SharedPreferences settings = context.getSharedPreferences("ReferrerPreference", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.remove("ReferrerKey");
			editor.commit();
		} else {
			AppLog.warnTagged(TAG, "asked to delete referrer but none exists.");
			deleted = false;
		}

		return deleted;
	}

	/**
	 * Reads without removing, so repeated calls return the same value until deleteReferrer runs.
	 */
	protected synchronized String getReferrer() {
		String referrer = null;
		if (hasReferrer()) {
			referrer = readPreference("ReferrerKey");
			AppLog.warnTagged(TAG, "asked for current referrer. returning pending referrer:" + referrer);
		} else {
			AppLog.warnTagged(TAG, "asked for current referrer but none exists, returning null");
		}
		return referrer;
	}

	private void decorateReferrer(ReferrerData rd) {
		if (!rd.firstRun) {
			return;
		}
		// The flag is set before any work is done, so a second first-run referrer in the same
		// process is saved undecorated.
		if (decorationApplied) {
			return;
		} else {
			decorationApplied = true;
		}

		String referrer = rd.referrer;
		BaseApplication application = BaseApplication.getInstance();

		StringBuffer buffer = new StringBuffer();
		buffer.append(referrer);

		String androidId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);

		// look in manifest for possible override of deviceID.
		String deviceId = null;
		try {
			PackageManager pm = application.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
			if (ai.metaData != null) {
				deviceId = ai.metaData.getString("DEVICE_ID");
			}
		} catch (PackageManager.NameNotFoundException e) {
			// the default one will be used anyway
		}
		if (deviceId == null) {
			TelephonyManager telephonyManager = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager != null) {
				deviceId = telephonyManager.getDeviceId();
			}
		}

		// Both ids are needed, otherwise the referrer is saved unchanged. Example: "utm_source=a"
		// becomes utm_source=a&TelletiaExtra={"AndroidId":"x","DeviceID":"y"}.
		if (androidId != null && deviceId != null) {
			JSONObject json = new JSONObject();
			try {
				json.put("AndroidId", androidId);
				json.put("DeviceID", deviceId);

				buffer.append("&TelletiaExtra=" + json.toString());

			} catch (JSONException e) {
			}
		}
		rd.referrer = buffer.toString();

		AppLog.warnTagged(TAG, "decorations added due to first time application run (INSTALL_REFERRER received). referrer:" + rd.referrer);

	}

	/**
	 * Remembers, also across runs, that an install-referrer was handled so that later ones are ignored.
	 */
	private void markInstallReferrerHandled(ReferrerData rd) {
		if (rd.installReferrer) {
			installReferrerHandled = true;
			storePreference("IRH", "yes");
			AppLog.warnTagged(TAG, "handling install-referrer! next ones will be ignored.");
		}
	}

	private boolean hasReferrer() {
		return hasPreference("ReferrerKey");
	}

	/**
	 * Ignores empty referrers, repeat install referrers, and other referrers while one is still
	 * pending. Example: a non-install referrer arriving while "ReferrerKey" holds a value is
	 * dropped; an install referrer is not held back by a pending one.
	 */
	private boolean shouldIgnoreReferrer(ReferrerData rd) {
		boolean flag = false;

		if (TextUtils.isEmpty(rd.referrer)) {
			flag = true;
			AppLog.warnTagged(TAG, "empty install-referrer, ignoring.");

		} else if (rd.installReferrer && installReferrerHandled) {
			flag = true;
			AppLog.warnTagged(TAG, "install-referrer already handled, ignoring this additional one:" + rd.referrer);

		} else if (!rd.installReferrer && hasReferrer()) {
			flag = true;
			AppLog.warnTagged(TAG, "a referrer already received and not yet consumed, ignoring this additional one:" + rd.referrer);

		}

		return flag;
	}

	protected synchronized void onReferrerReceived(String referrer, boolean installRef, boolean firstRun, boolean forwardable, Intent intent) {
		// The marking runs before saving, and forwarding uses the original intent, so other
		// receivers never see the decorated string.
		ReferrerData rd = new ReferrerData(this, referrer, installRef, firstRun, forwardable, intent);

		if (shouldIgnoreReferrer(rd)) {
			return;
		}

		markInstallReferrerHandled(rd);
		decorateReferrer(rd);
		forwardReferrer(rd);
		saveReferrer(rd);
	}

	private synchronized void saveReferrer(ReferrerData rd) {
		AppLog.warnTagged(TAG, "saving referrer. referrer:" + rd.referrer);

		// Replaces any pending value, so an accepted install referrer overwrites an earlier one.
		storePreference("ReferrerKey", rd.referrer);
	}
}
