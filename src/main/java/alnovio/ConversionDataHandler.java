/*
 * Logs the attribution callbacks created for an AppsFlyerTracker, using that tracker's tag. It
 * writes one line for each key and value of install conversion data and of app-open attribution
 * data, or one line with the error message. Nothing is stored or passed on.
 */
package alnovio;

import java.util.Map;

class ConversionDataHandler implements RestoreCallback {
	final AppsFlyerTracker appsFlyerTracker;

	ConversionDataHandler(AppsFlyerTracker appsFlyerTracker) {
		this.appsFlyerTracker = appsFlyerTracker;
	}

	@Override
	public void onSuccess(Map<String, String> conversionData) {
		// An empty map produces no log lines.
		for (final String attrName : conversionData.keySet()) {
			AppLog.warnTagged(AppsFlyerTracker.TAG, new Object[] { "On install conversion attribute: " + attrName + " = " + conversionData.get(attrName) });
		}
	}

	@Override
	public void onFailure(String errorMessage) {
		AppLog.warnTagged(AppsFlyerTracker.TAG, new Object[] { "error getting conversion data: " + errorMessage });
	}

	@Override
	public void onRestored(Map<String, String> attributionData) {
		for (final String attrName : attributionData.keySet()) {
			AppLog.warnTagged(AppsFlyerTracker.TAG, new Object[] { "on app open attribute: " + attrName + " = " + attributionData.get(attrName) });
		}
	}
	
}
