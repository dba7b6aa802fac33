package alnovio;

/**
 * <p>
 * stores the launch state of a given session, such as whether the app was launched from a widget.
 * </p>
 * 
 */
class LaunchState {

	final GateManager manager;

	private boolean widgetSource;
	private String widgetType;
	private int notificationSource;
	
	/**
	 * The values are copied here, so later changes to launchInfo do not reach this session. Each
	 * consume method returns its value once, then resets it.
	 */
	public LaunchState(GateManager manager, LaunchInfo launchInfo) {
		this.manager = manager;
		widgetSource = false;
		widgetType = null;
		notificationSource = 0;
		
		widgetSource = launchInfo.source == LaunchSource.SOURCE_WIDGET;
		widgetType = launchInfo.widgetType;
		notificationSource = launchInfo.notificationSource;
	}
	
	/**
	 * retrieves the "came from widget" flag and deletes it (next time will be false unless new launch intentionally invoked by widget again)
	 */
	public boolean consumeWidgetSource() {
		boolean result = widgetSource;
		widgetSource = false;
		return result;
	}
	
	/**
	 * retrieves the notification source and deletes it (next time will be zero)
	 */
	public int consumeNotificationSource() {
		int result = notificationSource;
		notificationSource = 0;
		return result;
	}
	
	/**
	 * retrieves the widget type and deletes it (next time will be null unless new launch intentionally invoked by widget again)
	 */
	public String consumeWidgetType() {
		String result = widgetType;
		widgetType = null;
		return result;
	}
	
}
