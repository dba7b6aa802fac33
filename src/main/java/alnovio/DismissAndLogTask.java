/*
 * Timer task that closes the wheel dialog and then plays the sound effect resource that the dialog
 * returns for the chosen slice index.
 */
package alnovio;

import java.util.TimerTask;

class DismissAndLogTask extends TimerTask {
	final WheelOfFortuneDialog dialog;
	private final int slotIndex;
	
	DismissAndLogTask(WheelOfFortuneDialog dialog, int slotIndex) {
		this.dialog = dialog;
		this.slotIndex = slotIndex;
	}
	
	@Override
	public void run() {
		this.dialog.dismiss();
		
		int sound = this.dialog.getSliceStringRes(this.slotIndex);
		SoundManager.INSTANCE.startEffect(sound, null, false);
	}
}
