/*
 * Reads optional feed fields from protocol keys named by the given prefix. When run, it hands them
 * to the Facebook manager as a feed post. The GameAction constructor must first find
 * "<name>Action" in params.
 */
package alnovio;

/**
 * Action that performs the share earnings action.
 * 
 */
public class FacebookShareAction extends GameAction {

	private static final String TAG = FacebookShareAction.class.getSimpleName();

	private FeedPostData shareData;
	private PublishCallback shareHandler;

	public FacebookShareAction(ProtocolMessage params, String name) {
		super(params, name);

		String isAutomaticText = params.getString(name + "IsAutomatic", false);
		// An absent key means automatic. When the key is present, only a case-insensitive "true"
		// gives true, so "yes" gives false.
		boolean isAutomatic = (isAutomaticText != null) ? Boolean.valueOf(isAutomaticText) : true;

		shareData = new FeedPostData(isAutomatic);
		shareData.message = params.getString(name + "Message", false);
		shareData.name = params.getString(name + "Name", false);
		shareData.caption = params.getString(name + "Caption", false);
		shareData.description = params.getString(name + "Description", false);
		shareData.link = params.getString(name + "Link", false);
		shareData.picture = params.getString(name + "Picture", false);
		shareData.source = params.getString(name + "Source", false);
	}

	/**
	 * final, so subclasses cannot change it. FacebookPostAction.execute reaches it through
	 * createResult.
	 */
	@Override
	protected final void performAction(ScreenHost activity) {
		
		AppLog.warnTagged(TAG, "onFacebookPostAction()",
			"activity=", activity,
			"data=", shareData);
		
		if (shareData != null) {
			// shareHandler is passed through as the callback and is not set anywhere in this
			// class.
			ThirdPartyLoginController.getFacebookManager(activity).bragFeed(shareData, shareHandler);
		}
		else {
			AppLog.formatLines(TAG, ">>>> Data is NULL cannot perform share action!");
		}
	}

}
