package alnovio;

/**
 * <p>
 * optional hints for the intent analysis that override the values otherwise taken from the intent and from storage.
 * </p>
 * 
 */
public class IntentHints {

	/**
	 * Each value applies only when its override flag is true; otherwise it is ignored.
	 */
	public boolean isFirstRunOverride;
	public boolean isFirstRun;

	public boolean isInstallReferrerOverride;
	public boolean isInstallReferrer;
	
	
	/** {@inheritDoc} */
	@Override
	public String toString() {
		return "isFirstRunOverride:" + isFirstRunOverride + " isFirstRun:" + isFirstRun + " isInstallReferrerOverride:" + isInstallReferrerOverride + " isInstallReferrer:" + isInstallReferrer;
	}
	
	
	
}
