/*
 * The fields copy ids from R.string and R.integer. Resolving them through Resources gives the
 * database name, table name and version numbers.
 */
package alnovio;

import com.rentevo.jackpotmadness.global.R;

/**
 * Local settings database configuration (R.string, R.integer).
 */
public final class DbResources {
    public static final int DB_NAME = R.string.DB_NAME;
    public static final int DB_REVISION = R.integer.DB_REVISION;
    public static final int DB_VERSION = R.integer.DB_VERSION;
    public static final int TABLE_NAME = R.string.TABLE_NAME;
}
