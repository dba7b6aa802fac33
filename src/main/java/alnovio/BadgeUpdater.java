/*
 * Publishes the app's icon badge count through a badge content provider. updateBadge first checks
 * the slot config flag and whether the provider exists, then stores the launcher activity and
 * count in the static fields and saves the count to shared preferences. It then inserts a provider
 * row, falls back to an update by package when the insert returns null, and clears the badge when
 * that update throws. Provider availability is cached in BadgeSettings, where -1 means not yet
 * probed.
 */
package alnovio;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.application.SlotMachinesApplication;

public final class BadgeUpdater {
	/**
	 * Last requested count, kept unclamped; buildValues applies the maximum only to the value
	 * written to the provider.
	 */
	public static int badgeCount;
	public static long insertedId;
	public static String packageName;
	public static String className;
	private final static Uri APPS_URI = Uri.parse("content://com.sec.badge/apps");
	/**
	 * Starts as APPS_URI; nothing in this class reassigns it.
	 */
	private static Uri currentUri = APPS_URI;

	private static ContentValues buildValues(Context context) {
		int maxVal = BadgeSettings.getInstance(context).getMaxBadgeCount();
		ContentValues cv = new ContentValues();
		cv.put("package", packageName);
		cv.put("class", className);
		// Clamps to the configured maximum, e.g. max 99 with count 150 writes 99, while count 5
		// writes 5.
		cv.put("badgecount", badgeCount <= maxVal ? badgeCount : maxVal);
		return cv;
	}

	private static boolean isEnabled(Context context) {
		SlotMachineConfig conf = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getConfig();
		// A null config does not disable badges; it falls through to the provider check.
		if (null != conf && !conf.badgeActive) {
			return false;
		} else {
			return hasBadgeProvider(context);
		}
	}

	private static boolean hasBadgeProvider(Context context) {
		boolean enabled = true;
		BadgeSettings settings = BadgeSettings.getInstance(context);
		int isBadgingSupported = settings.getBadgingSupported();
		// Only -1 triggers a probe query; a null cursor marks badging unsupported in the settings.
		if (isBadgingSupported == -1) {
			Cursor client = null;
			try {
				client = context.getContentResolver().query(APPS_URI, null, null, null, null);
			} catch (SecurityException e1) {
				Logger.log(e1);
			}
			if (client == null) {
				settings.setBadgingSupported(false);
				enabled = false;
			} else {
				// The cursor only proves the provider answers, so it is closed straight away.
				client.close();
			}
		} else {
			// Any stored value other than 1 disables badging.
			enabled = isBadgingSupported == 1;
		}
		return enabled;
	}

	public static void updateBadge(int count, Context context) {
		if (isEnabled(context)) {
			packageName = context.getPackageName();
			PackageManager packageManager = context.getPackageManager();
			ComponentName cn = packageManager.getLaunchIntentForPackage(packageName).getComponent();
			// The launcher activity's class name goes into the provider row along with the
			// package.
			className = cn.getClassName();
			badgeCount = count;
			// Saved before the provider write, so the preference keeps the count even if insert
			// and update both fail.
			saveBadgeCount(badgeCount);
			ContentValues contentValues = buildValues(context);
			Uri result = context.getContentResolver().insert(currentUri, contentValues);
			if (result != null) {
				// The row id is the second path segment of the returned URI, e.g. .../apps/42
				// gives 42.
				insertedId = Long.parseLong(result.getPathSegments().get(1));
			} else {
				try {
					context.getContentResolver().update(currentUri, contentValues, "package=?", new String[]{packageName});
				} catch (Exception ex) {
					Logger.log(ex);
					// On update failure the badge is cleared, which also zeroes the saved count.
					clearBadge(context);
				}
			}
		}
	}

	private static boolean saveBadgeCount(int count) {
		SharedPreferences preferences = BaseApplication.getInstance().getSharedPreferences("DPBadgePref", Context.MODE_PRIVATE);
		return preferences.edit().putInt("badgecount", count).commit();
	}

	/**
	 * Returns true only when the provider exists and the delete removed at least one row; any
	 * exception is logged and gives false.
	 */
	public static boolean clearBadge(Context context) {
		int m = 0;
		boolean success = false;
		try {
			if (hasBadgeProvider(context)) {
				context.getSharedPreferences("DPBadgePref", Context.MODE_PRIVATE).edit().putInt("badgecount", 0).commit();
				m = context.getContentResolver().delete(APPS_URI, "package=?", new String[]{context.getPackageName()});
			}
			success = m > 0;
		} catch (Exception e) {
			Logger.log(e);
		}
		return success;
	}

}
