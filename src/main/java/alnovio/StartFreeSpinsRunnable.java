/*
 * Runnable form of starting the free spins sequence on the wheel dialog.
 */
package alnovio;

class StartFreeSpinsRunnable implements Runnable {
	final WheelOfFortuneDialog dialog;
	StartFreeSpinsRunnable(WheelOfFortuneDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void run() {
		dialog.startSpin(ReelState.FREE_SPINS);
	}
}
