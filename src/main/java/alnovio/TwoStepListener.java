package alnovio;

/**
 * A part of the slot game that lets go of its bitmaps while the game is hidden and loads them again
 * when it comes back. Parts register with the game (BaseSlotGame.addChildPart), which calls both
 * steps on all of them.
 */
public interface TwoStepListener {
	/**
	 * First step: release the bitmaps.
	 */
	public void releaseAssets();
	
	/**
	 * Second step: load the released bitmaps again.
	 */
	public void reloadAssets();
}
