package alnovio;

import com.rentevo.jackpotmadness.global.R;

/**
 * The ResizableButton styleable and the index of its iconScale attribute.
 */
public final class StyleableIds {
    public static final int[] resizableButton = R.styleable.ResizableButton;
    public static final int resizableButtonIconScale = R.styleable.ResizableButton_iconScale;
}
