package alnovio;

/**
 * Keeps track of the spinning states of a slot machine, such as
 * free-spins, auto-spins and payouts, as bit flags.
 *
 */
public class SpinState {
	
	private final static String logTag = SpinState.class.getSimpleName();
	/**
	 * Bit flags: 0x0001 normal, 0x0002 auto-spins, 0x0004 free-spins, 0x0008 quick spin, 0x0010
	 * payouts, 0x0020 spinning, 0x0040 mini-game, 0x0080 game popup. It starts with only the
	 * normal flag set.
	 */
	private static int state = 1;
	
	private static int bet = 1;
	
	private static int autoSpins;
	private static int freeSpins;
	
	private static GameMode mode = GameMode.REGULAR;
	
	/**
	 * Register the current GameMode. This mode will allow us to point to other gameplay-related
	 * modes, like the TOURNAMENT mode.
	 * @param mode
	 */
	public static void setMode(GameMode mode) {
		SpinState.mode = mode;
	}
	
	/**
	 * Returns the current GameMode that is active.
	 */
	public static GameMode getMode() {
		return mode;
	}
	
	public static boolean isTournament() {
		return mode == GameMode.TOURNAMENT;
	}
	
	public static boolean isRegular() {
		return mode == GameMode.REGULAR;
	}
	
	public static void setBet(int betValue) {
		bet = betValue;
	}
	
	public static int getBet() {
		return bet;
	}
	
	public static int getTurboLevel() {
		// Free-spins win over auto-spins when both flags are on.
		if (isStateEnabled(0x0004)) // FREE_SPINS
			return 4;
		else if (isStateEnabled(0x0002)) // AUTO_SPINS
			return 2;
		else
			return 1;
	}
	
	/**
	 * Disables the current state. If you wish to disable everything
	 * use reset(boolean).
	 * @param <b>flag</b> the state to disable.
	 */
	public static void disableState(int flag) {
		state &= ~flag;
		AppLog.warnTagged(logTag, "Disabling state -", getStateName(flag), "- New state is", state);
	}
	
	/**
	 * Enables the given state.
	 * @param <b>flag</b> the state to enable.
	 */
	public static void enableState(int flag) {
		state = state | flag;
		AppLog.warnTagged(logTag, "Enabling state -", getStateName(flag), "- New state is", state);
	}
	
	/**
	 * Toggles the given flag.
	 * <i>true</i> is returned if the given flag combination is
	 * turned on following the toggle operation, and
	 * <i>false</i> if the result of the toggle is that the 
	 * given flag is off. Future calls to isStateEnabled(flag)
	 * will return identical results to the returned boolean
	 * of this method.
	 * @param flag the state to toggle
	 * @return whether the flag is enabled after the toggle
	 */
	public static boolean toggleState(int flag) {
		// For a flag made of several bits, this is true only if all of them are on after the
		// toggle.
		state = state ^ flag;
		return isStateEnabled(flag);
	}
	
	/**
	 * Returns true if the current state is enabled, or false if it is disabled.
	 * @param <b>flag</b> the state we'd like to check 
	 */
	public static boolean isStateEnabled(int flag) {
		// All bits of flag must be set, e.g. with state 0x0003 the flag 0x0006 gives false.
		return (state & flag) == flag;
	}
	
	/**
	 * Returns true if the default state flag is on while neither
	 * auto-spins nor free-spins are enabled.
	 * @return <b>true</b> if auto-spins and free-spins are turned off
	 */
	public static boolean isDefaultState() {
		// NORMAL_GAME_STATE | AUTO_SPINS | FREE_SPINS
		return (state & 0x0007) == 0x0001;
	}
	
	/**
	 * Returns true if none of the payouts, spinning, mini-game or game-popup states is enabled.
	 * @return <b>true</b> if and only if the state is below PAYOUTS.
	 */
	public static boolean isNormalState() {
		// Any flag from 0x0010 up makes this false; the four low flags alone never do.
		return state < 0x0010; // PAYOUTS
	}
	
	public static void setAutoSpins(int autoSpinAmount) {
		autoSpins = autoSpinAmount;
		
		// Negative amounts leave the AUTO_SPINS flag as it was.
		if (autoSpinAmount > 0 && !isStateEnabled(0x0002))
			SpinState.enableState(0x0002);
		else  if (autoSpinAmount == 0 && isStateEnabled(0x0002))
			SpinState.disableState(0x0002);
	}
	
	public static int getAutoSpins() {
		return autoSpins;
	}

	/**
	 * Call this function to pass an amount of free spins to the state manager.
	 * Pass 0 to cancel any free spins you have left. Passing anything larger than 0
	 * sets the remaining free spins to that amount.
	 * @param freeSpinsAmount
	 */
	public static void setFreeSpins(int freeSpinsAmount) {
		freeSpins = freeSpinsAmount;
		
		if (freeSpinsAmount > 0 && !isStateEnabled(0x0004))
			SpinState.enableState(0x0004);
		else if (freeSpinsAmount == 0 && isStateEnabled(0x0004))
			SpinState.disableState(0x0004);
	}
	
	public static int getFreeSpins() {
		return freeSpins;
	}
	
	public static boolean consumeAutoSpin() {
		// Calling setAutoSpins(0) also clears an AUTO_SPINS flag left on with a zero count.
		if (autoSpins == 0) {
			setAutoSpins(0);
			return false;
		}
		
		setAutoSpins(autoSpins - 1);
		// True only while spins remain after this one, e.g. with 1 left this gives false and
		// clears the flag.
		return autoSpins > 0;
	}
	
	public static boolean consumeFreeSpin() {
		if (freeSpins == 0) {
			setFreeSpins(0);
			return false;
		}
		
		setFreeSpins(freeSpins - 1);
		return freeSpins > 0;
	}
	
	/**
	 * @return <b>true</b> if exactly one auto-spin or free-spin is left in total
	 */
	@SuppressWarnings("javadoc")
	public static boolean hasExactlyOneSpinLeft() {
		return getAutoSpins() + getFreeSpins() == 1;
	}
	
	/**
	 * Clears all spin states and the auto-spin and free-spin counters.
	 * @param <b>retainQuickSpin</b> set to true to avoid switching off fast-spins.
	 */
	public static void reset(boolean retainQuickSpin) {
		// Read before state is overwritten below.
		boolean quickEnabled = isStateEnabled(0x0008); // QUICK_SPIN
		
		// Assigned directly, so unlike enableState this isn't logged.
		state = 0x0001; // NORMAL_GAME_STATE
		
		if (retainQuickSpin && quickEnabled)
			enableState(0x0008);
		
		autoSpins = 0;
		freeSpins = 0;
	}
	
	private static String getStateName(int flag) {
		String result;
		// Only single flags have names; a combination logs as "Unknown state".
		switch (flag) {
		case 0x0001: // NORMAL_GAME_STATE
			result = "Default State";
			break;
		case 0x00010: // PAYOUTS
			result = "Payouts";
			break;
		case 0x0020: // SPINNING
			result = "Spinning";
			break;
		case 0x0080: // GAME_POPUP
			result = "Game-Popup";
			break;
		case 0x0040: // MINI_GAME
			result = "Mini-Game";
			break;
		case 0x0002: // AUTO_SPINS
			result = "Auto-Spins";
			break;
		case 0x0004: // FREE_SPINS
			result = "Free-Spins";
			break;
		case 0x0008: // QUICK_SPIN
			result = "Quick-Spin";
			break;
		default: result = "Unknown state";
		}
		return result;
	}
}
