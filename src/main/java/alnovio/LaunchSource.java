package alnovio;

/**
 * <p>
 * source for launching the app, such as widgets, links, push messages and facebook.
 * </p>
 * 
 */
public enum LaunchSource {
	
	/**
	 * SOURCE_UNKNOWN is the LaunchInfo default, used when no rule in IntentAnalyzer matches.
	 */
	SOURCE_UNKNOWN, SOURCE_GCM, SOURCE_WIDGET, SOURCE_FACEBOOK, SOURCE_LINK

}
