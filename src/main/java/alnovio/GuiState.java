/*
 * Tracks a fixed number of readiness flags for the loyalty GUI. It posts a show message when all
 * of them become set, and a hide message when they stop being all set. LoyaltyManager owns it, and
 * its index fields name the flags.
 */
package alnovio;

import java.util.BitSet;

class GuiState {
	final LoyaltyManager owner;
	
	private BitSet stateFlags;
	private int stateCount;
	
	/**
	 * initAll must supply at least count values, one per flag.
	 */
	GuiState(LoyaltyManager owner, int count, boolean... initAll) {
		this.owner = owner;
		stateCount = count;
		stateFlags = new BitSet(stateCount);
		
		for (int i = 0; i < count; i++) {
			stateFlags.set(i, initAll[i]);
		}
	}
	
	public boolean isAllSet() {
		return stateFlags.cardinality() == stateCount;
	}
	
	// Shows or hides the loyalty GUI whenever the combined state flips
	public void setFlag(int index, boolean value) {
		AppLog.warnTagged("LoyaltyManager", "GUIState set index:" + index + " val:" + value);

		boolean oldAllSet = isAllSet();
		
		stateFlags.set(index, value);

		boolean newAllSet = isAllSet();
		// Messages go out only when the combined state changes. Example: with flags true, true,
		// false, setting index 2 to true makes all three set and posts a show message with a state
		// snapshot.
		if (oldAllSet != newAllSet) {
			AppLog.warnTagged("LoyaltyManager", "GUIState overall state changed to:" + newAllSet);
			
			if (newAllSet) {
				owner.getHandler().sendMessage(new LoyaltyShowGuiWhenReady(owner.stateHolder.getState(), owner.queryString));
			}
			else {
				owner.getHandler().sendMessage(new LoyaltyHideGui());
			}
		}		
	}
	
	public void resetFlags(boolean resetScreenName) {
		setFlag(owner.statusIndex, false);
		setFlag(owner.updateIndex, false);
		
		if (resetScreenName) {
			setFlag(owner.screenNameIndex, false);
		}
	}
}
