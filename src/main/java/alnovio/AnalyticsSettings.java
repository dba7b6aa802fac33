/*
 * Process-wide singleton that keeps string settings in a HashMap. Booleans are stored as their
 * "true" or "false" text. It also holds stopped and initialized flags and a referrer that falls
 * back to shared preferences when none is set in memory.
 */
package alnovio;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsSettings {
	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static AnalyticsSettings instance = new AnalyticsSettings();
	
	private Map<String, String> values;
	private boolean stopped;
	private boolean initialized;
	private boolean tracked;
	private String referrer;
	
	public static AnalyticsSettings getInstance() {
		return instance;
	}
	
	private AnalyticsSettings() {
		values = new HashMap<String, String>();
	}
	
	public void putString(String key, String value) {
		values.put(key, value);
	}
	
	public String getString(String key) {
		return values.get(key);
	}
	
	public void putBoolean(String key, boolean value) {
		values.put(key, Boolean.toString(value));
	}
	
	public boolean getBoolean(String key, boolean defaultValue) {
		String valueString = getString(key);
		// A key that was never stored yields defaultValue; any stored text other than "true"
		// (case-insensitive) reads as false.
		return valueString != null? Boolean.valueOf(valueString) : defaultValue;
	}

	public void markStopped() {
		stopped = true;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void markInitialized() {
		initialized = true;
	}

	public void setReferrer(String referrer) {
		this.referrer = referrer;
	}

	public String getReferrer(Context context){
	    // A referrer set through setReferrer wins; otherwise the "referrer" key is read from a
	    // private shared-preferences file, giving null when absent.
	    return referrer != null ? referrer : context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE).getString("referrer", null);
	}

	public boolean isStopped() {
		return stopped;
	}
}
