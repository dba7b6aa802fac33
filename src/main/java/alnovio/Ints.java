package alnovio;

import com.rentevo.jackpotmadness.global.R;

/**
 * Strings (R.string): the default name, the main client name and the shortcut name (primaryValue).
 */
public final class Ints {
    public static final int default_name = R.string.default_name;
    public static final int MAIN_CLIENT = R.string.MAIN_CLIENT;
    public static final int primaryValue = R.string.app_name;
}
