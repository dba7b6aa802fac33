/*
 * Navigates by building screen parameters from the parsed destination and data, then registering
 * the built handler on the host.
 */
package alnovio;

class ScreenAction extends Signal2 {

	final GameAction action;
	final private ScreenHost activity;
	private final ScreenData screenData;

	ScreenAction(GameAction action, ScreenHost screenHost, ScreenData screenData) {
		this.action = action;
		this.activity = screenHost;
		this.screenData = screenData;
	}

	

	@Override
	protected boolean execute() {
		ScreenParamsBuilder screen = ScreenNavigator2.buildScreen(activity,
			screenData.screenDest, screenData, new String[0]);
		
		activity.registerHandler(screen.build());
		return false;
	}



}
