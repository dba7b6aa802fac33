/*
 * Exposes the single R.style id offerPopupTheme under the same name.
 */
package alnovio;

import com.rentevo.jackpotmadness.global.R;

/**
 * Dialog themes (R.style).
 */
public final class StyleIds {
    public static final int offerPopupTheme = R.style.offerPopupTheme;
}
