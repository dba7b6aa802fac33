/*
 * Describes a server-configured action and turns it into a runnable Signal2 through createResult.
 * A prefixed ProtocolMessage, an enum with a status, a raw string or a ready fallback signal can
 * define it. createResult checks the fallback first, then the action type, then status 1. Only
 * after those checks does it read type-specific values under paramPrefix and build the matching
 * action class. For a ServerRequest it calls createSpecialResult, which subclasses can override.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

/**
 * Overview: Multiuse action descriptor, specifying what should be done when an event associated with this
 * action occurs.
 */
public class GameAction extends Message2 {
	
	private static final String TAG = GameAction.class.getSimpleName();
	
	/**
	 * Source of the type-specific values. It stays null for the constructors that take no message
	 * until putParam creates one.
	 */
	private ProtocolMessage params;
	/**
	 * Keeps this unprefixed value unless the message constructor prepends its prefix. Example:
	 * prefix "Btn0." gives "Btn0.ActionParamExtraData.".
	 */
	protected String paramPrefix = "ActionParamExtraData.";
	/**
	 * createResult builds a concrete action only when this equals 1.
	 */
	protected int status;
	private Enum<?> actionType;

	/**
	 * When this is set, createResult returns it before looking at type or status.
	 */
	protected Signal2 fallbackResult;
	/**
	 * Set just before createSpecialResult runs, so overrides can read the request's type name.
	 */
	protected String serverRequestName;

	public GameAction(ProtocolMessage settings, String prefix) {
		this.params = settings;
		status = 1;
		// parseActionType sets status to 1 only when the string is recognised. An unknown string
		// leaves actionType null, and createResult then gives NO_OP.
		actionType = parseActionType(settings.getString(prefix + "Action", true));
		paramPrefix = prefix + paramPrefix;
	}

	public GameAction(Signal2 fallbackResult) {
		// A null signal is replaced with NO_OP, so this constructor always leads to a non-null
		// fallback.
		this.fallbackResult = (fallbackResult == null) ? Signal2.NO_OP : fallbackResult;
		actionType = null;
	}

	public GameAction(Enum<?> actionType, int status) {
		if (actionType == null)
			throw new IllegalArgumentException("actionType must not be null");

		this.actionType = actionType;
		this.status = status;
	}

	/**
	 * A null string falls back to Link with status 1, with no params set. A non-null string is
	 * parsed, and status becomes 1 only if it matches.
	 */
	public GameAction(String action) {
		if (action != null) {
			actionType = parseActionType(action);
		}
		else {
			actionType = ActionType.Link;
			status = 1;
		}
	}

	/**
	 * This method executes the action.
	 * <p> 
	 * Some implementations should override this.
	 * @param screenHost
	 * Activity to which callbacks should be penetrated.
	 */
	protected void performAction(ScreenHost screenHost) {
		
	}
	
	/**
	 * Returns null when status is not 1, and in some cases below that leave res unset.
	 */
	public Signal2 createResult(ScreenHost screenHost) {
		Signal2 res = null;

		if (fallbackResult != null) {
			res = fallbackResult;
		}
		else if (actionType == null) {
			res = Signal2.NO_OP;
		}
		else if (status == 1) {
			try {
				// The cast requires actionType to be an ActionType. Another enum type throws
				// ClassCastException, and the catch below rethrows it. Close and StartGoogleQuest
				// have no case here, so they give NO_OP.
				switch ((ActionType) actionType) {
					case Exit:
						res = new ExitAction(this, screenHost);
						break;
					case Screen:
						ScreenData screenData = AppFactoryRegistry.getInstance().getDataFactory()
							.createScreenData(params, paramPrefix);
						res = new ScreenAction(this, screenHost, screenData);
						break;

					case CloseScreen:
						res = new CloseAction(this, screenHost);
						break;

					case Link:
						String uri = params.getString(paramPrefix + "URI", true);
						res = new LinkAction(this, uri, screenHost);
						break;

					case LinkExit:
						uri = params.getString(paramPrefix + "URI", true);
						res = new LinkExitAction(this, screenHost, uri);
						break;

					case InAppLink:
						uri = params.getString(paramPrefix + "URI", true);
						res = new InAppLinkAction(this, uri, screenHost);
						break;
						
					case FacebookPost:
						res = new FacebookPostAction(this, screenHost);
						break;
						
					case RateUs:
						// The popup is shown now, during createResult. No signal is assigned, so
						// res stays null.
						RateUsManager.INSTANCE.showRateUsPopup2(screenHost, RateTrigger.DYNAMIC_BUTTON);
						break;

					case ServerRequest:
						TypedMessage2 serverRequestData = getServerRequestAction2(screenHost);

						// A null request, when parsing failed, leaves res null. A parsed request
						// with no special result gives NO_OP.
						if (serverRequestData != null) {
							serverRequestName = serverRequestData.getTypeName();
							res = createSpecialResult(screenHost);
							if (res == null) {
								// no special result
								res = Signal2.NO_OP;
							}
						}
						break;

					case InAppHelpLink:
						uri = params.getString(paramPrefix + "URI", true);
						res = new InAppHelpLinkAction(this, uri, screenHost);
						break;

					case Notify:
						String notification = params.getString(paramPrefix + "Message", true);
						res = new NotifyAction(this, notification);
						break;

					case Interstitial:
						ThemeSettings adData = AppFactoryRegistry.getInstance().getDataFactory().createThemeSettings(params, paramPrefix);
						res = new InterstitialAction(this, adData, screenHost);
						break;
						
					case SwitchAndRelogin:
						res = new SwitchAndReloginAction(this);
						break;

					default:
						res = Signal2.NO_OP;
				}
			}
			catch (Exception e) {
				// Only settings parse failures are logged and turned into NO_OP. Any other
				// exception propagates to the caller.
				if (!(e instanceof SettingsParseException)) throw e;
				res = Signal2.NO_OP;
				AppLog.log(this, e);
				BaseApplication.logThrowable(e, "Failed parsing " + actionType + " with params " + params);
			}
		}

		return res;
	}
	
	/**
	 * Obtains the action of the server request.<br>
	 * Usually there will be no action but some requests may have this.
	 * @param screenHost
	 * 
	 * @return
	 * Relevant action, or null if parsing failed.
	 */
	private TypedMessage2 getServerRequestAction2(ScreenHost screenHost) {
		AppLog.warnTagged(TAG, "getServerRequestAction()",
			"activity=", screenHost);
		
		TypedMessage2 result = null;
		try {
			result = AppFactoryRegistry.getInstance().getDataFactory().createServerRequest(params, paramPrefix);
		}
		catch (Exception e) {
			// A parse failure is logged and gives null. Other exceptions are rethrown.
			if (!(e instanceof SettingsParseException)) throw e;
			AppLog.log(TAG, e, ">>> Failed parsing server request data");
		}
		
		return result;
	}
	
	/*
	 * Returns null here; sub classes may override this to create special results.
	 */
	protected Signal2 createSpecialResult(ScreenHost screenHost) {
		return null;
	}

	public Enum<?> getActionType() {
		return actionType;
	}

	/**
	 * Returns 0 for non-Screen types, when the key is absent, or when parsing fails.
	 */
	public int getScreenDest() {
		int screenDest = 0;
		if (actionType == ActionType.Screen) {
			try {
				screenDest = params.getInt(paramPrefix + "ScreenDest", false,
					0);
			}
			catch (Exception e) {
				if (!(e instanceof SettingsParseException)) throw e;
				AppLog.log(TAG, e);
			}
		}
		return screenDest;
	}

	/**
	 * Exact, case-sensitive match, so "close" gives null. An unknown string returns null without
	 * changing status.
	 */
	protected Enum<?> parseActionType(String str) {
		ActionType result = null;
		if (str.equals("Close")) {
			result = ActionType.Close;
		}
		else if (str.equals("Link")) {
			result = ActionType.Link;
		}
		else if (str.equals("LinkExit")) {
			result = ActionType.LinkExit;
		}
		else if (str.equals("InAppLink")) {
			result = ActionType.InAppLink;
		}
		else if (str.equals("InAppHelpLink")) {
			result = ActionType.InAppHelpLink;
		}
		else if (str.equals("Screen")) {
			result = ActionType.Screen;
		}
		else if (str.equals("Exit")) {
			result = ActionType.Exit;
		}
		else if (str.equals("Notify")) {
			result = ActionType.Notify;
		}
		else if (str.equals("CloseScreen")) {
			result = ActionType.CloseScreen;
		}
		else if (str.equals("FacebookPost")) {
			result = ActionType.FacebookPost;
		}			
		else if (str.equals("RateUs")) {
			result = ActionType.RateUs;
		}
		else if (str.equals("ServerRequest")) {
			result = ActionType.ServerRequest;
		}
		else if (str.equals("Interstitial")) {
			result = ActionType.Interstitial;
		}
		else if (str.equals("SwitchAndRelogin")) {
			result = ActionType.SwitchAndRelogin;
		}
		else if (str.equals("StartGoogleQuest")) {
			result = ActionType.StartGoogleQuest;
		}

		if (result != null) {
			status = 1;
		}

		return result;
	}

	public ProtocolMessage getParams() {
		return params;
	}

	public void putParam(String key, String value) {
		if (params == null) {
			params = new ProtocolMessage();
		}
		// The key has no extra prefix. It lines up with paramPrefix only for constructors that
		// leave paramPrefix at its initial value.
		params.put("ActionParamExtraData." + key, value);
	}

	public String getParamPrefix() {
		return paramPrefix;
	}
	
	@Override
	public BillingEventType defaultType() {
		return null;
	}
}
