package alnovio;

import com.rentevo.jackpotmadness.global.R;

/**
 * The default translations file (R.raw), read by BaseDataStore.loadTranslations.
 */
public final class SettingsSource {
    public static final int instance = R.raw.default_translations;
}
