package alnovio;

/**
 * <p>
 * contains the information that describes the context in which the system was launched: due to widget, from first run or a regular boot up.
 * </p>
 * 
 */
public class LaunchInfo {
	public LaunchSource source;
	public int notificationSource;
	public boolean firstRun;
	public boolean installReferrer; //true when launched by an install referrer broadcast
	public String ddl;
	public String referrer;
	public String widgetType;
	
	private ExternalAction externalAction;
	
	/**
	 * ddl, referrer and widgetType start as null.
	 */
	public LaunchInfo() {
		source = LaunchSource.SOURCE_UNKNOWN;
		notificationSource = 0;
		firstRun = false;
		installReferrer = false;
	}
	
	/**
	 * create the ExternalAction object given a DDL. should not be called before {@link #ddl} is set.
	 */
	public void parseExternalAction() {
		// Replaces any earlier action. getExternalAction returns null until this runs, and a null
		// ddl yields a valid ACTION_UNDEFINED action.
		externalAction = new ExternalAction(ddl);
	}
	
	public ExternalAction getExternalAction() {
		return externalAction;
	}
}
