/*
 * Keeps badge settings in a private SharedPreferences file behind a process-wide singleton.
 * getInstance creates the one instance from the first Context it receives. The getters and setters
 * read and write two int keys in that file, and each setter commits synchronously.
 */
package alnovio;

import android.content.Context;
import android.content.SharedPreferences;

public class BadgeSettings {

    final SharedPreferences prefs;
    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls build only one
     * instance; Context arguments on later calls are ignored.
     */
    private static BadgeSettings instance;

    private BadgeSettings(Context context) {
        prefs = context.getSharedPreferences("DPBadge.dragon", 0);
    }

    public static synchronized BadgeSettings getInstance(Context context) {
        if (instance == null) {
            instance = new BadgeSettings(context);
        }
        return instance;
    }

    // -1 when not yet determined, otherwise 1 or 0
    public int getBadgingSupported() {
        return prefs.getInt("isDPBadgingSupported", -1);
    }

    public void setBadgingSupported(boolean isSupported) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("isDPBadgingSupported", isSupported ? 1 : 0);
        editor.commit();
    }

    public int getMaxBadgeCount() {
        // Returns 15 until setMaxBadgeCount has stored a value.
        return prefs.getInt("DPBadgingMaxCount", 15);
    }

    public void setMaxBadgeCount(int maxCount) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("DPBadgingMaxCount", maxCount);
        editor.commit();
    }
}
