/*
 * Int constants: three literal layout ids and popupTheme, copied from R.style.
 */
package alnovio;

import com.rentevo.jackpotmadness.global.R;

public final class LayoutIds2 {
    public static final int layoutA = 2131361891;
    public static final int layoutC = 2131361892;
    public static final int layoutB = 2131361800;
    public static final int popupTheme = R.style.popupTheme;
}
