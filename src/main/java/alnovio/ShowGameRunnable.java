/*
 * Posted 100 ms after loadImages for a positive win; plays effect 501 through SoundManager.
 */
package alnovio;

class ShowGameRunnable implements Runnable {
	
	final OfferPopupDialog dialog;
	
	ShowGameRunnable(OfferPopupDialog dialog) {
		this.dialog = dialog;
	}
	
	public void run() {
		SoundManager.INSTANCE.playEffect(501, false, null);
	}
}
