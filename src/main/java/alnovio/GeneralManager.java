/*
 * Receives every routed message, handles a fixed set of server message types, and then forwards
 * each message on. The handled types update the application config, registration, language,
 * rate-us and dynamic-link singletons, or send a follow-up request. After that local handling,
 * each message is wrapped in a RawServerMessage and routed onward, whether it was handled or not.
 * sendRequest passes outgoing requests to the same handler.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

public class GeneralManager extends BaseMessageHandler {
	protected GeneralManager() {
		// Field initializers run before this body, so logTag is already set even though it is
		// declared below.
		AppLog.warnTagged(logTag, "General Manager created");
	}
	
	private final String logTag = GeneralManager.class.getSimpleName();
	
	@Override
	protected void startHandler(MessageRouter handler) {
		handler.subscribeAll();
	}
	
	 public void sendRequest(ProtocolRequest request) {
        // Sends the request through the handler obtained from the base class; POPULATION_CHANGED
        // uses this to request dynamic links.
        this.getHandler().routeRequest(request);
    }

	@Override
	public void dispatchMessage(BillingEventType type, Message2 data,
			Object callerInfo) {
		AppLog.warnTagged(logTag, "onMessage with message type:" + type);
		// Only server-category messages are inspected, and the cast below depends on this check.
		if(type.getCode() == MessageCategory.SERVER_MESSAGE) {
			ServerMessageType s = (ServerMessageType)type;
			switch(s) {
			case ACCOUNT_INFO: {
				AccountInfo msg = (AccountInfo)data;
				BaseApplication.getInstance().getConfig().setAccount(msg);
			} break;
			case ACCOUNT_BALANCE_UPDATE: {
				AccountBalanceInfo msg = (AccountBalanceInfo)data;
				BaseApplication.getInstance().getConfig().applyAccountUpdate(msg);
			} break;
			case GAME_SETTINGS: {
				GameSettings msg = (GameSettings)data;
				BaseApplication.getInstance().getConfig().setGameSettings(msg, msg.getSource());
			} break;
			case LOGIN_INFO: {
				GcmRegistrar.INSTANCE.registerIfNeeded();
			} break;
			case POPULATION_CHANGED: {
				sendRequest(new ListDynamicLinksRequest());
			} break;
			case CHANGE_LANGUAGE: {
				ChangeLanguage msg = (ChangeLanguage)data;
				// A null serverName leaves the language unchanged.
				if(msg.serverName != null) 
					BaseApplication.getInstance().getConfig().changeLanguage(msg.serverName);
			} break;
			case CLAIM_PROMOTION: {
				PromotionClaim msg = (PromotionClaim)data;
				// The account update is applied only when status is 1.
				if(msg.status == 1) {
					BaseApplication.getInstance().getConfig().applyAccountUpdate(msg.detail);
				}
			} break;
			case PROMOTION_NOTIFICATION: {
				PromotionNotificationData msg = (PromotionNotificationData) data;
				BaseApplication.getInstance().getConfig().setSecondaryIndex(msg.newPromotionsCount);
			} break;
			case LANGUAGE: {
				LanguageManager lm = BaseApplication.getInstance().getTracker();
				// With no tracker, the language message is skipped here but still forwarded below.
				if(lm != null)
					lm.requestLanguage((Language)data);
			} break;
			case LIST_DOWNLOAD_GAMES: {
				ListData msg = (ListData) data;
				BaseApplication.getInstance().getConfig().updateMissingApps((DownloadGame[])msg.elements);
			} break;
			case LIST_DYNAMIC_LINKS: {
				ListData msg = (ListData) data;
				// A null or empty element array clears the dynamic links by passing null.
				if(msg.elements != null && msg.elements.length > 0) {
					DynamicLinksManager.INSTANCE.setDynamicLinks2(msg);
                } else {
                    DynamicLinksManager.INSTANCE.setDynamicLinks2((ListData)null);
                }
			} break;
			case LIST_DAILY_BONUSES:
				BaseApplication.getInstance().getConfig().setUserInfo((DailyBonuses)data);
				break;
			case NEW_CONVERSATION_MESSAGE:
				ConversationMessage cm = (ConversationMessage)data;
				// Negative conversation counts are ignored.
				if (cm.newConversations >= 0) {
					BaseApplication.getInstance().getConfig().setPrimaryIndex(((ConversationMessage)data).newConversations);
				}
				break;
			case LEAVE_TABLE:
				if (((LeaveTable)data).showRateUs) {
					RateUsManager.INSTANCE.markRatePending();
				}
				break;
			case DRAGON_WIDGET_BONUS: 
				BaseApplication.getInstance().getConfig().applyAccountUpdate((AccountBalanceInfo) data);
				break;
			default:
				break;
			}
        }
        // Every message is forwarded after local handling, so config changes are made before
        // downstream handlers see it.
        getHandler().routeMessage(new RawServerMessage(type, data));
	}
	
	@Override
	protected KeepPolicy createCodec() {
		return KeepPolicy.KEEP_ALL;
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public boolean isReusable() {
		return true;
	}

	@Override
	protected boolean isPersistent() {
		return true;
	}
	
	@Override
	public String getName() {
		return this.getClass().getSimpleName();
	}
	@Override
	public void handleServerError(ServerErrorData errorData, Object callerInfo) {}
}
