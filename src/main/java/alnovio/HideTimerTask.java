/*
 * Posted after the show animation ends; starts hiding the banner if still visible.
 */
package alnovio;

class HideTimerTask implements Runnable {
	final BannerView2 view;
	HideTimerTask(BannerView2 view) {
		this.view = view;
	}
	@Override
	public void run() {
		if (view.isVisible()) {
			view.hideBanner();
		}
	}
	
}
