// Stand-in for the Facebook Android SDK 3.x AppEventsLogger: app-install/activation reporting. There is
// no Facebook service here, so activating and deactivating report nothing.
package com.facebook;

import android.content.Context;

public class AppEventsLogger {

	public static void activateApp(Context context, String applicationId) {
	}

	public static void deactivateApp(Context context, String applicationId) {
	}
}
