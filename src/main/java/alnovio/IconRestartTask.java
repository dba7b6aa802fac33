/*
 * Posted after an icon animation cycle; restarts it if the view is still visible.
 */
package alnovio;

class IconRestartTask implements Runnable {
	final BannerView2 view;
	IconRestartTask(BannerView2 view) {
		this.view = view;			
	}

	@Override
	public void run() {			
		if (view.isVisible()) {
			view.startIconAnim();
		}
	}

}
