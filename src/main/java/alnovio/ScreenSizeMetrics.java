package alnovio;

import com.telletia.slotmachines.application.SlotMachinesApplication;

/**
 * Pixel sizes for the reel layout, chosen by the screen size read once in the constructor. Every
 * table returns 0 for a size it doesn't list.
 */
public class ScreenSizeMetrics {
	private ScreenResolution screenSize;
	private final int defaultPadding;
	
	/**
	 * Returns the number of columns for the current screen size.
	 * When the bet is 5, no columns are returned.
	 * @return the number of columns
	 */
	public int getColumns(){
		// With a bet of 5 no columns are laid out, whatever the screen size.
		if (SpinState.getBet() == 5)
			return 0;
		
		// WQXGA has no case here, so it gets 0 columns.
		switch (screenSize) {
		case SMALL:
			return 1;
		case MEDIUM:
			return 1;
		case LARGE:
			return 3;
		case X_LARGE:
			return 2;
		case XX_LARGE:
			return 3;
		case WUXGA:
			return 5;
		default:
			return 0;
		}
	}
	
	/**
	 * The default ctor.
	 * Reads the current screen size from the application.
	 */
	public ScreenSizeMetrics(){
		// Read once, so this instance never sees a later change of the renderer's screen size.
		screenSize = SlotMachinesApplication.getSlotsInstance().getRenderer().getScreenRes();
		defaultPadding = 0;
	}
	
	public int getWidth(){
		switch (screenSize) {
		case SMALL:
			return 167;
		case MEDIUM:
			return 221;
		case LARGE:
			return 345;
		case X_LARGE:
			return 370;
		case XX_LARGE:
			return 516;
		case WUXGA:
			return 744;
		case WQXGA:
			return 996;
		default:
			return 0;
		}
	}
	
	public int getReelsWidth() {
		// Five symbols with four gaps between them, e.g. SMALL gives 52 * 5 + 3 * 4 = 272. With a
		// bet of 5 the margin is 0, giving 260.
		return getSymbolWidth() * 5 + getMargin() * 4;
	}
	
	public int getRowCount(){
		switch (screenSize) {
		case SMALL:
			return 2;
		case MEDIUM:
			return 3;
		case LARGE:
			return 3;
		case X_LARGE:
			return 5;
		case XX_LARGE:
			return 5;
		case WUXGA:
			return 9;
		case WQXGA:
			return 10;
		default:
			return 0;
		}
	}
	
	public int getHeight(){
		switch (screenSize) {
		case SMALL:
			return 27;
		case MEDIUM:
			return 36;
		case LARGE:
			return 46;
		case X_LARGE:
			return 93;
		case XX_LARGE:
			return 110;
		case WUXGA:
			return 186;
		case WQXGA:
			return 241;
		default:
			return 0;
		}
	}
	
	public int getMinSize(){
		int result = 0;
		
		switch (screenSize) {
		case SMALL:
			result = 64;
			break;
		case MEDIUM:
			result = 55;
			break;
		case LARGE:
			result = 145;
			break;
		case X_LARGE:
			result = 206;
			break;
		case XX_LARGE:
			result = 215;
			break;
		case WUXGA:
			result = 348;
			break;
		case WQXGA:
			result = 465;
			break;
		default:
			break;
		}
		
		// With a bet of 5 the real padding is added on both sides, e.g. WUXGA gives 348 + 16 * 2 =
		// 380.
		if (SpinState.getBet() == 5)
			result += getPadding(true) * 2;
		return result;
	}
	
	public int getSymbolWidth() {
		switch (screenSize) {
		case SMALL:
			return 52;
		case MEDIUM:
			return 70;
		case LARGE:
			return 108;
		case X_LARGE:
			return 116;
		case XX_LARGE:
			return 162;
		case WUXGA:
			return 232;
		case WQXGA:
			return 310;
		default:
			return 0;
		}
	}
	
	public int getSymbolHeight() {
		switch (screenSize) {
		case SMALL:
			return 56;
		case MEDIUM:
			return 74;
		case LARGE:
			return 116;
		case X_LARGE:
			return 124;
		case XX_LARGE:
			return 173;
		case WUXGA:
			return 248;
		case WQXGA:
			return 332;
		default:
			return 0;
		}
	}
	
	/**
	 * Short-cut for the usual use of getPadding(boolean)
	 * @see #getPadding(boolean)
	 */
	public int getMargin() {
		return getPadding(false);
	}
	
	/**
	 * Get the amount of padding between two adjacent slots with respect to current bet and screen resolution
	 * @param ignoreFreeSpins if set to true, the padding is returned even when the bet is 5, where it is otherwise 0.<br>Pass <b>false</b> to behave usually.
	 * @return the padding for the current screen size
	 */
	public int getPadding(boolean ignoreFreeSpins) {
		// A bet of 5 forces the padding to defaultPadding, which is always 0.
		if (!ignoreFreeSpins && SpinState.getBet() == 5)
			return defaultPadding;
		
		switch (screenSize) {
		case SMALL:
			return 3;
		case MEDIUM:
			return 5;
		case LARGE:
			return 6;
		case X_LARGE:
			return 8;
		case XX_LARGE:
			return 10;
		case WUXGA:
			return 16;
		case WQXGA:
			return 20;
		default:
			return defaultPadding;
		}
	}
	
	public int getSlotSpacing() {
		// Distance from one symbol's left edge to the next, e.g. MEDIUM gives 70 + 5 = 75, or 70
		// when the bet is 5.
		return getSymbolWidth() + getMargin();
	}

	public int getLabelHeight() {
		switch (screenSize) {
		case SMALL:
			return 21;
		case MEDIUM:
			return 29;
		case LARGE:
			return 45;
		case X_LARGE:
			return 80;
		case XX_LARGE:
			return 104;
		case WUXGA:
			return 160;
		case WQXGA:
			return 215;
		default:
			return 0;
		}
	}

	/**
	 * Drawn width of one reel cell; the callers' name for getSymbolWidth.
	 */
	public int getCellWidth() {
		return getSymbolWidth();
	}

	/**
	 * Height of one reel cell, which is also the row step; the callers' name for getSymbolHeight.
	 */
	public int getCellHeight() {
		return getSymbolHeight();
	}

	public int getRowHeight() {
		return getSymbolHeight();
	}

	public int getReelWidth() {
		return getSymbolWidth();
	}

	public int getReelHeight() {
		return getSymbolHeight();
	}

	/**
	 * Step from one reel's left edge to the next; the callers' name for getSlotSpacing.
	 */
	public int getColumnWidth() {
		return getSlotSpacing();
	}

	/**
	 * Space between two reels (and below the last row); the callers' names for getMargin.
	 */
	public int getGap() {
		return getMargin();
	}

	public int getCellSpacing() {
		return getMargin();
	}

	public int getReelSpacing() {
		return getMargin();
	}

	public int getBottomMargin() {
		return getMargin();
	}

	public int getRowGap() {
		return getMargin();
	}

	/**
	 * Top of the reel area; the callers' name for getHeight.
	 */
	public int getTop() {
		return getHeight();
	}

	/**
	 * Stroke width of the pay lines; the callers' name for getColumns.
	 */
	public int getLineWidth() {
		return getColumns();
	}
}
