/*
 * Re-exports nine R.string ids under their resource names: six rank-numbered achievements,
 * rankProgressAchievement, spinAndWinAchievement and widgetOffline.
 */
package alnovio;

import com.rentevo.jackpotmadness.global.R;

/**
 * Strings (R.string): achievement ids and the widget's offline text.
 */
public final class StringRes {
    /**
     * Fields sort as strings, which is why rank35Achievement comes before rank3Achievement.
     */
    public static final int rank35Achievement = R.string.rank35Achievement;
    public static final int rank3Achievement = R.string.rank3Achievement;
    public static final int rank48Achievement = R.string.rank48Achievement;
    public static final int rank58Achievement = R.string.rank58Achievement;
    public static final int rank68Achievement = R.string.rank68Achievement;
    public static final int rank93Achievement = R.string.rank93Achievement;
    public static final int rankProgressAchievement = R.string.rankProgressAchievement;
    public static final int spinAndWinAchievement = R.string.spinAndWinAchievement;
    public static final int widgetOffline = R.string.widgetOffline;
}
