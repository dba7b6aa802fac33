package alnovio;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * <p>
 * detects the first run after install and the first run after an update.
 * </p>
 * 
 */
public class FirstRunDetector {

	/**
	 * These names are persisted. Renaming either one loses the saved version, and the next run
	 * looks like a first run.
	 */
	private final String prefsName = "FTRD";
	private final String versionKey = "vc";
	
	private boolean firstRun = false;
	private boolean updated = false;
	
	private static FirstRunDetector instance;

	public static FirstRunDetector getInstance() {
		
		if (instance == null) {
			synchronized (FirstRunDetector.class) {
				if (instance == null) {
					instance = new FirstRunDetector();
				}
			}
		}
		
		return instance;
		
	}
	
	private FirstRunDetector() {
		
	}
	
	/**
	 * drops the current instance.
	 */
	public synchronized static void reset(Context context) {
		instance = null;
	}
	
	private void saveVersionCode(Context context, int versionCode) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(versionKey, versionCode);
		editor.commit();
	}
	
	/**
	 * checks and stores to memory whether current run is the first one after install or after an update.
	 */
	public void detect(Context context) {

		PackageManager pm = context.getPackageManager();
		PackageInfo pinfo;
		try {
			pinfo = pm.getPackageInfo(context.getPackageName(), 0);

			//finding a versioncode which is different than what we have saved (which would be getSharedPrefs().getInt() == 0 on first run)
			//will mean our application was updated
			SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			// 0 means no version was saved before.
			int savedCode = pref.getInt(versionKey, 0);
			// The current code is saved before the flags are computed. A second detect in the same
			// process therefore sees matching codes and reports neither first run nor update.
			saveVersionCode(context, pinfo.versionCode);
			
			Logger.warnTagged("STARTUP_FIRSTRUNDETECTOR", "current version:" + pinfo.versionCode + " saved version:" + savedCode);
			firstRun = savedCode == 0;
			// Example: saved 12 and current 13 gives updated; saved 0 gives first run, not
			// updated.
			updated = savedCode != 0 && savedCode != pinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			//the version cannot be checked, so neither flag is set
			firstRun = false;
			updated = false;
			Logger.log(this, e, "cannot check version code");
		}
		
		if (firstRun) {
			
			//existing game settings mean the app ran before.
			if (PreferenceStore.INSTANCE.getString("GameSettingsString") != null) {
				Logger.warnTagged("STARTUP_FIRSTRUNDETECTOR", "no flag found, yet game-settings exists so it is not a first time run");
				firstRun = false;
				updated = true;
			}

		} 
		
		Logger.warnTagged("STARTUP_FIRSTRUNDETECTOR", "identified first run after install:" + isFirstRun());
		Logger.warnTagged("STARTUP_FIRSTRUNDETECTOR", "identified first run after update:" + isUpdated());
		
	}

	public boolean isUpdated() {
		return updated;
	}
	
	/**
	 * Stays false until detect has been called.
	 */
	public boolean isFirstRun() {
		return firstRun;
	}

	public boolean isFirstRunOrUpdated() {
		return isFirstRun() || isUpdated();
	}
	
}
