/*
 * Keeps game achievements from being sent more than once by caching, in static fields, whether
 * spin-and-win was unlocked and the last rank reported. loadState fills these fields from the slot
 * config, and clearState resets them. checkRankAchievements compares a new rank with the cached
 * one, unlocks each milestone crossed, saves the rank, then reports rank progress. Both reporting
 * paths do nothing unless isAchievementsEnabled is true. The fields start at defaults, so
 * loadState should run before any check; otherwise, for example, a player at rank 40 would have
 * ranks 3 and 35 unlocked again.
 */
package alnovio;

import android.content.res.Resources;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;

public class AchievementHelper {

    /**
     * Set once spin-and-win has been unlocked, so showSpinAndWinAchievement sends it only the
     * first time.
     */
    static private boolean spinAndWinUnlocked = false;
    /**
     * Highest rank already handled; milestone checks only unlock levels above this value and at or
     * below the new rank.
     */
    static private int lastRank = 0;

    public static void loadState() {
        final GameSettings2 settings = SlotMachinesApplication.getSlotsInstance().getSlotConfig();
        spinAndWinUnlocked = settings.readBoolean("SPIN_AND_WIN_ACHIEVEMENT", false);
        // Defaults to 0 when nothing is stored, so every milestone counts as not yet reached.
        lastRank = settings.isLoginMethodInFile("LAST_ACHIEVEMENT_RANK", 0);
    }

    public static void clearState() {
        final GameSettings2 settings = SlotMachinesApplication.getSlotsInstance().getSlotConfig();
        spinAndWinUnlocked = false;
        settings.setDeviceId("SPIN_AND_WIN_ACHIEVEMENT");
        lastRank = 0;
        settings.setDeviceId("LAST_ACHIEVEMENT_RANK");
    }

    public static boolean isAchievementsEnabled() {
        // Needs both the config switch for game center reports and login method 3 to be usable; if
        // either is false, no achievement call goes out.
        return SlotMachinesApplication.getSlotsInstance().getSlotConfig().getSlotMachineConfig().googleGameCenterReportsActive && AccountManager2.isLoginMethodUsable(3);
    }

    public static void checkRankAchievements(BaseActivity baseActivity, int rank) {
        // Uses a strict comparison, so the same or a lower rank sends nothing and lastRank never
        // goes down.
        if (isAchievementsEnabled() && rank > lastRank) {
            // showRankPopups updates and saves lastRank before progress is reported; the progress
            // report itself does not read lastRank.
            showRankPopups(baseActivity, rank);
            showRankNotification(baseActivity, rank);
        }
    }

    private static void showRankPopups(BaseActivity baseActivity, int rank) {
        Resources resources = SlotMachinesApplication.getInstance().getResources();
        // Each milestone fires only when the jump crosses it. With lastRank 30 and rank 50, only
        // 35 and 48 unlock, because 3 was passed earlier and 58 is not reached yet.
        if (rank >= 3 && lastRank < 3) {
            ThirdPartyLoginController.getGoogleManager(baseActivity).unlockAchievement(resources.getString(StringRes.rank3Achievement));
        }

        if (rank >= 35 && lastRank < 35) {
            ThirdPartyLoginController.getGoogleManager(baseActivity).unlockAchievement(resources.getString(StringRes.rank35Achievement));
        }

        if (rank >= 48 && lastRank < 48) {
            ThirdPartyLoginController.getGoogleManager(baseActivity).unlockAchievement(resources.getString(StringRes.rank48Achievement));
        }

        if (rank >= 58 && lastRank < 58) {
            ThirdPartyLoginController.getGoogleManager(baseActivity).unlockAchievement(resources.getString(StringRes.rank58Achievement));
        }

        if (rank >= 68 && lastRank < 68) {
            ThirdPartyLoginController.getGoogleManager(baseActivity).unlockAchievement(resources.getString(StringRes.rank68Achievement));
        }

        if (rank >= 93 && lastRank < 93) {
            ThirdPartyLoginController.getGoogleManager(baseActivity).unlockAchievement(resources.getString(StringRes.rank93Achievement));
        }

        // Saved even when no milestone was crossed, so the next call compares against this rank.
        lastRank = rank;
        SlotMachinesApplication.getSlotsInstance().getSlotConfig().writeInt("LAST_ACHIEVEMENT_RANK", lastRank);
    }

    private static void showRankNotification(BaseActivity baseActivity, int rank) {
        Resources resources = SlotMachinesApplication.getInstance().getResources();
        // Progress reports the raw rank as its value, on every rank increase.
        ThirdPartyLoginController.getGoogleManager(baseActivity).reportAchievementProgress(resources.getString(StringRes.rankProgressAchievement), rank);
    }

    public static void showSpinAndWinAchievement(BaseActivity baseActivity) {
        // The flag in memory blocks repeat unlocks; writing it to config means loadState restores
        // it later.
        if (isAchievementsEnabled() && !spinAndWinUnlocked) {
            Resources resources = baseActivity.getResources();
            ThirdPartyLoginController.getGoogleManager(baseActivity).unlockAchievement(resources.getString(StringRes.spinAndWinAchievement));
            spinAndWinUnlocked = true;
            SlotMachinesApplication.getSlotsInstance().getSlotConfig().setFlag("SPIN_AND_WIN_ACHIEVEMENT");
        }
    }
}
