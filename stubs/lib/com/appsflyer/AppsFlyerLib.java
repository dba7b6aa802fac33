// Stand-in for AppsFlyerLib, the install-attribution and event-tracking SDK of AppsFlyer. There is no
// AppsFlyer service here: the settings are kept, nothing is sent, and a conversion listener is told (on
// the main thread) that conversion data is not available.
package com.appsflyer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import alnovio.RestoreCallback;

public class AppsFlyerLib {

	private static volatile String devKey;
	private static volatile String customerUserId;
	private static volatile String currencyCode;

	/** Sends the install/launch report for the app (dev key, app id, referrer, install source). */
	public static void sendTracking(Context context, String devKey, String appId, String referrer, String installSource) {
		setAppsFlyerKey(devKey);
	}

	/** Sets the developer key. */
	public static void setAppsFlyerKey(String key) {
		devKey = key;
	}

	/** Sets the customer's user id. */
	public static void setAppUserId(String userId) {
		customerUserId = userId;
	}

	/** Sets the currency code of revenue events. */
	public static void setCurrencyCode(String code) {
		currencyCode = code;
	}

	/** Registers the listener of install conversion data; there is none to give. */
	public static void registerConversionListener(Context context, final RestoreCallback listener) {
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onFailure("AppsFlyer is not available");
			}
		});
	}

	/** Sends the app-open report; not sent, as there is no AppsFlyer service. */
	public static void sendTracking(Context context) {
	}

	/** Sends an in-app event with its value; not sent, as there is no AppsFlyer service. */
	public static void sendTrackingWithEvent(Context context, String eventName, String eventValue) {
	}
}
