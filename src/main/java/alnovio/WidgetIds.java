/*
 * Copies the global R class's view ids into constants of this package, so code here can refer to
 * these widgets without importing that R class.
 */
package alnovio;

import com.rentevo.jackpotmadness.global.R;

/**
 * View ids (R.id) of the video poker category screen.
 */
public final class WidgetIds {
    /**
     * Each constant equals the R.id field of the same name.
     */
    public static final int background_image = R.id.background_image;
    public static final int coin_wheel = R.id.coin_wheel;
    public static final int coins_panel = R.id.coins_panel;
    public static final int loading_spinner = R.id.loading_spinner;
    public static final int ok_button = R.id.ok_button;
    public static final int title_section = R.id.title_section;
    public static final int title_text = R.id.title_text;
}
