/*
 * Each field copies an R.style id, which can be passed as the theme argument when a Dialog is
 * constructed.
 */
package alnovio;

import com.rentevo.jackpotmadness.global.R;

/**
 * Dialog themes (R.style).
 */
public final class DialogStyles {
    public static final int optionsMenu = R.style.optionsMenu;
    public static final int popupDialog = R.style.popupDialog;
    public static final int promotion_dialog = R.style.promotion_dialog;
}
