/*
 * Picks the interstitial path by API version. Version 0 shows the themed interstitial for theme 3,
 * otherwise the default one. Version 1 signals a config change, 2 launches a theme interstitial,
 * and 3 attaches the lifecycle. Other versions are only logged.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

class InterstitialAction extends Signal2 {

	final GameAction action;
	private final ThemeSettings interstitialData;
	private final ScreenHost activity;
	
	InterstitialAction(GameAction action, ThemeSettings interstitialData, ScreenHost screenHost) {
		this.action = action;
		this.interstitialData = interstitialData;
		this.activity = screenHost;
	}
	
	@Override
	protected boolean execute() {
		boolean indicateBusy = true;

		switch (interstitialData.getApiVersion()) {
			case 0:
				switch (interstitialData.getTheme()) {
					case 3:
						InterstitialManager.INSTANCE.showThemed();
						break;
					default:
						InterstitialManager.INSTANCE.showDefault();
						break;
				}
				break;
			case 1:
				BaseApplication.getInstance().onConfigChanged();
				break;
			case 2: {
				ThemeInterstitialLauncher.INSTANCE.show(activity.getHostActivity(),
					interstitialData.getTheme());
			}
			break;
	
			case 3: {
				NoOpLifecycle.INSTANCE.onAttach(activity.getHostActivity(), false);
			}
			break;
	
			default:
				BaseApplication.logMessage("Unknown interstitial API sent from server. [InterstitialData=" + interstitialData + "]");
				break;
		}
		
		// This is the only execute in these files that returns true, whatever branch ran,
		// including an unknown version.
		return indicateBusy;
	}

}
