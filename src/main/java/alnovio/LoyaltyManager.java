/*
 * Drives the loyalty feature from router messages. GAME_SETTINGS supplies the base URL.
 * LOYALTY_STATUS marks loyalty active and downloads the tier icon and an optional tutorial image.
 * LOYALTY_UPDATE either changes points, downloads a new tier icon, or asks the server for a fresh
 * status. Download callbacks store results in stateHolder and set GuiState flags, and GuiState
 * posts show or hide messages. The response handlers call endOperation on both success and
 * failure, closing the beginOperation made before each download.
 */
package alnovio;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.telletia.infra.application.BaseApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LoyaltyManager extends BaseMessageHandler {
	
	/**
	 * Bit positions in guiState. The GuiState below starts them as screen name true, status false
	 * and update false, so showing the GUI needs both the status and update flags set.
	 */
	int screenNameIndex = 0;
	int statusIndex = 1;
	int updateIndex = 2;
	
	LoyaltyStateHolder stateHolder = new LoyaltyStateHolder(this);
	GuiState guiState = new GuiState(this, 3, true, false, false);

	private LoyaltyDownloader messenger = new LoyaltyDownloader();
		
	private boolean loyaltyActive;
	private String baseUrl;
	String queryString;
	/**
	 * Set while a status request sent for an out-of-sync update is outstanding, which stops repeat
	 * requests. It is volatile so writes are seen across threads.
	 */
	private volatile boolean statusRequested;
			
	@Override
	public boolean isReusable() {
		return true;
	}
	
	@Override
	public boolean isActive() {
		return true;
	}
	
	@Override
	public void start2() {		
		super.start2();
		
		// Reset on every start because the manager is reusable.
		statusRequested = false;
		loyaltyActive = false;
	}
		
	@Override
	protected void startHandler(MessageRouter router) {
		router.subscribe(ServerMessageType.LOYALTY_STATUS, ServerMessageType.LOYALTY_UPDATE, ServerMessageType.GAME_SETTINGS, ServerMessageType.LOGIN_INFO, AppEvent.SIGN_OUT, ServerMessageType.CONNECTION_ESTABLISHED, ServiceMessage.SM_USER_ACCOUNT_MANAGER_SUCCESS);
	}
	
	@Override
	protected void dispatchMessage(BillingEventType eventType, Message2 message, Object data) {
		AppLog.warnTagged("LoyaltyManager", "onMessage. type:" + eventType);
		
		if (eventType.getCode() == MessageCategory.SERVER) {
			switch((ServerMessageType)eventType) {
			case CONNECTION_ESTABLISHED:
				// A new connection drops the status and update flags and the cached state but
				// keeps the screen-name flag. Loyalty stays inactive until the next
				// LOYALTY_STATUS.
				guiState.resetFlags(false);
				stateHolder.clear();
				loyaltyActive = false;
				break;
				
			case LOYALTY_STATUS:
				// Status is ignored until GAME_SETTINGS has supplied a non-empty base URL.
				if (TextUtils.isEmpty(baseUrl) == false) {
					loyaltyActive = true;
					
					AppLog.warnTagged("LoyaltyManager", "I got LOYALTY_STATUS so loyalty is active !");
					getHandler().beginOperation();

					LoyaltyStatus status = (LoyaltyStatus)message;
					// Passes in the current statusRequested so the handler knows whether this
					// status answers an out-of-sync request.
					DownloadRequest downloadRequest = new DownloadRequest("loyalty status request",
							new StatusRequestData(this, status, statusRequested),
							new StatusResponseHandler(this));
					
					downloadRequest.addItem("icon", status.tier.tabIcon);
					
					// When this is skipped, StatusResponseHandler finds no tutorial item and
					// stores a null tutorial icon.
					if (isTutorialShown() == false && TextUtils.isEmpty(status.tutorialBackgroundImageUrl) == false) {
						downloadRequest.addItem("tutorial", status.tutorialBackgroundImageUrl);
					}
					else {
						AppLog.warnTagged("LoyaltyManager", "tutorial is not active (no image supplied). imageUrl:" + status.tutorialBackgroundImageUrl);
					}
					
					messenger.download(downloadRequest);
					
					// Cleared after being passed in, so a later mismatching update may ask again.
					statusRequested = false;
				}
				break;
				
			case GAME_SETTINGS:
				baseUrl = ((GameSettings)message).loyaltyUrl;
				// Dropped because it was built from the old base URL.
				queryString = null;
				AppLog.warnTagged("LoyaltyManager", "url:" + baseUrl);
				break;
				
			case LOGIN_INFO:
				if (loyaltyActive) {
					updateScreenNameState();
				}				
				break;
				
			case LOYALTY_UPDATE:
				if (loyaltyActive) {
					LoyaltyState state = stateHolder.getState();					
					if (state == null) {
						AppLog.formatLines("LoyaltyManager", "Loyalty update received without loyalty-status");
						break;
					}

					LoyaltyUpdateData update = (LoyaltyUpdateData)message;
					
					int currentTier = state.getTier().id;
					// Example: state tier 2 and update tier 3 with tierChanged false means the
					// client missed a tier change, so one status request is sent. While that
					// request is outstanding, a mismatching update falls through to the
					// points-only path below.
					if (update.tier.id != currentTier && update.tierChanged == false && statusRequested == false) {
						statusRequested = true;

						AppLog.logTagged("LoyaltyManager", "out of sync with server. asking for status...");
						getHandler().sendMessage(new LoyaltyStatusRequest());
					}
					else {
						// The new tier's icon is downloaded first; UpdateResponseHandler replaces
						// the state afterwards.
						if (update.tierChanged) {
							AppLog.warnTagged("LoyaltyManager", "tier change identified. new tier:" + update.tier.id);
							getHandler().beginOperation();

							DownloadRequest downloadRequest = new DownloadRequest("loyalty update request",
									new UpdateRequestData(this, update),
									new UpdateResponseHandler(this));

							downloadRequest.addItem("icon", update.tier.tabIcon);

							messenger.download(downloadRequest);
						}
						else {
							// Same tier, so only points change, and LoyaltyState recomputes the
							// percent.
							stateHolder.setPoints(update.lifetimeAmount);
							sendLoyaltyUpdate(update);
						}
					}
				}
				else {
					AppLog.logTagged("LoyaltyManager", "received loyalty update while loyalty is not active");
				}
				break;
				
			default:
				break;
			}
		}
		else if (eventType == AppEvent.SIGN_OUT) {
			// Sign-out hides the GUI by dropping the status and update flags, but keeps the stored
			// state and loyaltyActive.
			guiState.resetFlags(false);
		}
		else if (eventType == ServiceMessage.SM_USER_ACCOUNT_MANAGER_SUCCESS && loyaltyActive) {
			// Only a successful screen-name change rebuilds the query string; other account
			// responses are ignored, and so is this one while loyalty is inactive.
			ServerResponseMessage responseMessage = (ServerResponseMessage)message;
			if (responseMessage.request.getType() == RequestType.TYPE_CHANGE_SCREEN_NAME) {
				updateScreenNameState();
			}
		}
	}
	
	void sendLoyaltyUpdate(LoyaltyUpdateData update) {
		AppLog.warnTagged("LoyaltyManager", "sendLoyaltyUpdate");
		// getState returns a copy, so the posted icon and percent are a snapshot.
		LoyaltyState state = stateHolder.getState();
		
		if (state != null) {
			buildQueryString(state);			
			getHandler().postMessage(new LoyaltyUpdate(update, state.getIcon(), state.getPercent(), queryString));		
		}
		else {
			AppLog.logTagged("LoyaltyManager", "loyalty state is not yet set - cannot send loyalty update");
		}
	}
	
	private void updateScreenNameState() {
		// Clearing first makes an already shown GUI get a hide and then a show, so the show
		// message carries the newly built query string. With a null state the flag stays false.
		guiState.setFlag(updateIndex, false);
		guiState.setFlag(updateIndex, buildQueryString(stateHolder.getState()));
	}

	// Appends screen name, tier and points to the loyalty url; false when there is no state yet
	protected boolean buildQueryString(LoyaltyState state) {
		boolean ok = true;
		
		// baseUrl must be non-null here for the StringBuffer constructor, and each parameter is
		// appended with '&' directly after it.
		StringBuffer sb = new StringBuffer(baseUrl);
		
		if (state != null) {
			sb.append("&screen-name=");
			String name = BaseApplication.getInstance().getConfig().getAccountDisplayName();
			
			if (name != null) {
				try {
					// URLEncoder turns spaces into '+', which is replaced with %20, so "Red Fox"
					// becomes Red%20Fox. A literal plus is already encoded as %2B and is
					// unaffected.
					sb.append(URLEncoder.encode(name, "UTF-8").replaceAll("[+]", "%20"));
				} catch (UnsupportedEncodingException e) {
					AppLog.logTagged("LoyaltyManager", "screen name cannot be encoded. name:" + BaseApplication.getInstance().getConfig().getAccountDisplayName());
				}				
			}
		
			sb.append("&tier-id=").append(state.getTier().id);
			sb.append("&points=").append(state.getPoints());
			
			// With a null state, queryString keeps its previous value and false is returned.
			queryString = sb.toString();
		}
		else {
			ok = false;
		}

		return ok;
	}

	
	@Override
	protected KeepPolicy createCodec() {
		return KeepPolicy.KEEP_ALL;
	}


	@Override
	public String getName() {
		return "LoyaltyManager";
	}
	
	public void markTutorialShown() {
		AppLog.warnTagged("LoyaltyManager", "isTutorialAlreadyShown - marking as true.");
		
		// Shares the LoyaltyPrefs file and TutorialShown key with isTutorialShown; commit writes
		// synchronously.
		final SharedPreferences options = BaseApplication.getInstance().getSharedPreferences("LoyaltyPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = options.edit();

		editor.putBoolean("TutorialShown", true);
		editor.commit();
	}

	public boolean isTutorialShown() {
		final SharedPreferences options = BaseApplication.getInstance().getSharedPreferences("LoyaltyPrefs", Context.MODE_PRIVATE);
		// Defaults to false, so the tutorial image is requested until markTutorialShown runs.
		boolean result = options.getBoolean("TutorialShown", false);
		AppLog.warnTagged("LoyaltyManager", "isTutorialAlreadyShown:" + result);
		
		return result; 
	}

	public LoyaltyState getLoyaltyState() {
		return stateHolder.getState();
	}
	
	public String getQueryString() {
		return queryString;
	}
	
	public boolean isGuiReady() {
		return guiState.isAllSet();
	}
	
	public boolean isLoyaltyActive() {
		return loyaltyActive;
	}
}
