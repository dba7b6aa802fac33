package alnovio;

/**
 * <p>
 * types of external actions, such as a screen to be launched or a webpage to open.
 * </p>
 * 
 */
public enum ExternalActionType {
	/**
	 * The declaration order is not the ddl type code; ExternalAction's switch assigns the codes.
	 */
	ACTION_UNDEFINED, ACTION_SCREEN, ACTION_BROWSE;
}
