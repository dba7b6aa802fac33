// Stand-in for the Facebook Android SDK 3.x Settings class: keeps the default application id that new
// sessions take.
package com.facebook;

public final class Settings {

	private static volatile String applicationId;

	public static void setApplicationId(String applicationId) {
		Settings.applicationId = applicationId;
	}

	static String getApplicationId() {
		return applicationId;
	}
}
