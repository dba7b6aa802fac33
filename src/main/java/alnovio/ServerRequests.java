/*
 * Turns calls into protocol requests and posts each one as a RequestMessage on the application's
 * message bus through sendPacket, the single exit point for requests here. Most methods wrap one
 * request type. A few build a ProtocolMessage with a numeric "Code" field and post it as a notify
 * request through sendJson and sendRaw. The later methods are aliases that delegate to the earlier
 * ones, so several names produce exactly the same request. sendPacket is protected and not final,
 * so a subclass can override it to redirect all of this traffic.
 */
package alnovio;

import android.text.TextUtils;

import com.telletia.infra.application.BaseApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ServerRequests {

	/**
	 * The request's third constructor argument is always -1 here.
	 */
	public void sendIntPair(int paramInt1, int paramInt2) {
		sendPacket(new ListPromotionsRequest(paramInt1, paramInt2, -1));
	}

	public void sendStringFlag(String paramString, boolean paramBoolean) {
		sendPacket(new SearchOnlinePlayersRequest(paramString, paramBoolean));
	}

	public void sendStringIntString(String paramString1, int paramInt, String paramString2) {
		sendPacket(new CreatePromotionRequest(paramString1, paramInt, paramString2));
	}

	public void sendPing() {
		sendPacket(new ClaimShortcutBonusRequest());
	}

	public void sendStringPair(String paramString1, String paramString2) {
		sendPacket(new NewConversationMessageRequest(paramString1, paramString2));
	}

	public void sendString(String paramString) {
		sendPacket(new DeleteConversationRequest(paramString));
	}

	public void sendBoolLong(boolean paramBoolean, long paramLong) {
		sendPacket(new DeleteSystemMessageRequest(paramBoolean, paramLong));
	}

	/**
	 * Takes no arguments and always posts an account-info request.
	 */
	public void sendHeartbeat() {
		sendPacket(new GetAccountInfoRequest());
	}

	public void sendStringStringFlag(String paramString1, String paramString2,
			boolean paramBoolean) {
		sendPacket(new GoogleVerifiedTransactionRequest(paramString1, paramString2, paramBoolean));
	}

	public void sendDataFlag(TransactionRecord paramData, boolean paramBoolean) {
		sendPacket(new AmazonVerifiedTransactionRequest(paramData, paramBoolean));
	}

	public void sendFloatStrings(float paramFloat, String paramString1,
			String paramString2, String paramString3) {
		// The arguments are reordered: the float is passed as the request's second constructor
		// argument, after the first string.
		sendPacket(new PayPalDoExpressCheckoutRequest(paramString1, paramFloat, paramString2, paramString3));
	}

	public void sendIntStringFloatStrings(int paramInt, String paramString1,
			float paramFloat, String paramString2, String paramString3) {
		sendPacket(new PayPalSetExpressCheckoutRequest(paramInt, paramString1, paramFloat, paramString2, paramString3));
	}

	public void sendNumber(int paramInt) {
		// The id is converted to its decimal string, so 1033 is sent as "1033".
		sendPacket(new ChangeCultureRequest(String.valueOf(paramInt)));
	}

	public void sendLeave() {
		sendPacket(new ClaimRateUsBonusRequest());
	}

	public void sendNamed(String paramString) {
		sendPacket(new ClaimWidgetBonusRequest(paramString));
	}

	public void sendTypedUr(int paramInt, BillingEventType paramEventSource) {
		sendPacket(new ClaimTimedBonusRequest(paramInt, paramEventSource));
	}

	public void sendCode(int paramInt) {
		sendPacket(new GetFriendsInvitationRequest(paramInt));
	}

	public void sendNamedFlag(String paramString, boolean paramBoolean) {
		sendPacket(new GetTableRequest(paramString, paramBoolean));
	}

	/**
	 * paramString must be non-null. Nothing is sent when it equals the app's localized
	 * default-name string.
	 */
	public void sendNameIfNotDefault(String paramString, boolean paramBoolean) {
		if (!paramString.equals(BaseApplication.getInstance().getString(Ints.default_name))) {
			sendPacket(new MarkConversationStatusRequest(paramString, paramBoolean));
		}
	}

	public void sendKey(String paramString) {
		sendPacket(new ListConversationMessagesRequest(paramString));
	}

	public void sendIdStringList(int paramInt, String paramString, List<String> paramList) {
		sendPacket(new ReportThirdPartyInviteFriendsRequest(paramInt, paramString, paramList));
	}

	public void sendReset() {
		sendPacket(new ListConversationsRequest());
	}

	public void sendEmptyRequest() {
		sendPacket(new ListAvatarsRequest());
	}

	public void sendMixedRequest(int paramInt1, String paramString,
			boolean paramBoolean, int paramInt2, String paramString2) {
		// The boolean is moved after the second int in the request's constructor.
		sendPacket(new GetPaymentMethodsRequest(paramInt1, paramString, paramInt2, paramBoolean, paramString2));
	}

	public void sendMixedRequestExtended(int paramInt1, String paramString,
			boolean paramBoolean1, int paramInt2, boolean paramBoolean2,
			String paramString2, String paramString3) {
		// Both booleans are moved after the second int in the request's constructor.
		sendPacket(new GetPaymentMethodsForBundleRequest(paramInt1, paramString, paramInt2, paramBoolean1, paramBoolean2, paramString2, paramString3));
	}

	public void sendFlagsWithIds(boolean paramBoolean1, boolean paramBoolean2,
			boolean paramBoolean3, int... paramVarArgs) {
		sendPacket(new ListAssetItemsRequest(paramBoolean1, paramBoolean2, paramBoolean3, paramVarArgs));
	}

	/**
	 * Posts the leave request first, then a client-data request with a null map, so both go out in
	 * that order.
	 */
	public void sendTextAndReset(String paramString) {
		sendPacket(new LeaveTableRequest(paramString));
		sendMap((ProtocolMessage) null);
	}

	/**
	 * Code "3" with the game id, posted unsigned through sendJson.
	 */
	public void sendGameRequest(String gameId) {
		ProtocolMessage localJSONHelper = new ProtocolMessage();
		localJSONHelper.put("Code", "3");
		localJSONHelper.put("GameId", gameId);
		sendJson(localJSONHelper.toString());
	}

	public void sendMap(ProtocolMessage map) {
		sendPacket(new SetClientDataRequest(map));
	}

	public void sendReferrer(String referrer) {
		sendPacket(new PasswordRecoveryRequest(referrer));
	}

	/**
	 * A null tableId sends nothing. The port range comes from the active settings of the screen's
	 * server host manager. Arrays.toString writes it as "[81, 82]". The range key is left out when
	 * the range is null or empty.
	 */
	public void sendTableMap(ScreenHost screen, String tableId) {
		if (tableId != null) {
			ProtocolMessage localJSONHelper = new ProtocolMessage();
			localJSONHelper.put("TableId", tableId);
			int[] arrayOfInt = ((ServerHostManager) screen.getServices().getManager(ServiceKeys.SERVER_HOST_MANAGER)).getActiveSettings().getPortRange();
			if ((arrayOfInt != null) && (arrayOfInt.length > 0)) {
				localJSONHelper.put("PortRange", Arrays.toString(arrayOfInt));
			}
			sendMap(localJSONHelper);
		}
	}

	/**
	 * Code "2" report. Numbers are sent as strings: currency 840 becomes "840" and amount 0.99f
	 * becomes "0.99". The transaction id and server payload keys are omitted when their values are
	 * null.
	 */
	public void sendPayment(int paymentType, int currency, float amount, String userId, String productId, String serverPayload) {
		ProtocolMessage localJSONHelper = new ProtocolMessage();
		localJSONHelper.put("Code", "2");
		localJSONHelper.put("PaymentMethod", Integer.toString(paymentType));
		localJSONHelper.put("ProductId", productId);
		localJSONHelper.put("Currency", Integer.toString(currency));
		localJSONHelper.put("Amount", Float.toString(amount));
		if (userId != null) {
			localJSONHelper.put("TransactionId", userId);
		}
		localJSONHelper.put("Source", AppUtils.getClientName(true));
		if (serverPayload != null) {
			localJSONHelper.put("ServerPayload", serverPayload);
		}
		sendJson(localJSONHelper.toString());
	}

	/**
	 * TextUtils.isEmpty treats null and "" alike. The method returns false and sends nothing only
	 * when both inputs are empty. With referrer "" and id 5, only Code "7" and NotificationId "5"
	 * are sent. This goes through the application's data store rather than this instance's
	 * sendJson.
	 */
	public boolean sendStartNotification(String referrerCode,
			int messageNotificationId) {
		boolean localBoolean = false;
		if ((TextUtils.isEmpty(referrerCode)) && (messageNotificationId == 0)) {
			AppLog
					.log(
							this,
							new Object[] { "external app-start not sent to server because referrer and message-id are both empty" });
		} else {
			ProtocolMessage localJSONHelper = new ProtocolMessage();
			localJSONHelper.put("Code", "7");
			if (!TextUtils.isEmpty(referrerCode)) {
				localJSONHelper.put("ReferrerCode", referrerCode);
			}
			if (messageNotificationId != 0) {
				localJSONHelper.put("NotificationId", String.valueOf(messageNotificationId));
			}
			BaseApplication.getInstance().getDataStore().sendJson(localJSONHelper.toString());
			localBoolean = true;
		}
		return localBoolean;
	}

	public void sendJson(String message) {
		// Always unsigned; use sendRaw to send a signed payload.
		sendRaw(message, false);
	}

	public void sendRaw(String payload, boolean signed) {
		sendPacket(new ServerNotifyRequest(payload, signed));
	}

	public void sendNumberFlag(boolean paramBoolean) {
		// The boolean is passed to the request's unregister factory.
		sendPacket(GcmRegistrationRequest.forUnregister(paramBoolean));
	}

	public void sendStatus() {
		// Always posts a ping request with false.
		sendPacket(new PingRequest(false));
	}

	public void sendAccountState() {
		sendPacket(GcmRegistrationRequest.forRegistration());
	}

	public void sendList(ArrayList<DownloadGame> paramArrayList) {
		// A null or empty list sends nothing.
		if ((paramArrayList != null) && (!paramArrayList.isEmpty())) {
			sendPacket(new DownloadGamesStatusRequest(paramArrayList));
		}
	}

	/*
	 * The names callers use for the requests above.
	 */

	/** SearchOnlinePlayers. */
	public void searchPlayers(String screenName, boolean includeBuddyInfo) {
		sendStringFlag(screenName, includeBuddyInfo);
	}

	/** GetTable with the table data. */
	public void setMusicState(String tableId, boolean includeData) {
		sendNamedFlag(tableId, includeData);
	}

	/** NotificationUnregister; signOut marks a sign-out. */
	public void sendAccountFlag(boolean signOut) {
		sendNumberFlag(signOut);
	}

	/** GetAccountInfo. */
	public void requestAccountInfo() {
		sendHeartbeat();
	}

	/** DoInAppGoogleBilling. */
	public void verifyPurchase(String data, String signature, boolean requiresAuth) {
		sendStringStringFlag(data, signature, requiresAuth);
	}

	/** GetPaymentMethods. */
	public void requestPaymentMethods(int currency, String countryIso, boolean suggestAlternatives, int purchaseCategory, String serverPayload) {
		sendMixedRequest(currency, countryIso, suggestAlternatives, purchaseCategory, serverPayload);
	}

	/** ServerNotify with Code=2 (payment report). */
	public void sendPurchaseStatus(int paymentType, int currency, float amount, String userId, String productId, String serverPayload) {
		sendPayment(paymentType, currency, amount, userId, productId, serverPayload);
	}

	/** GetList of Avatars. */
	public void requestAvatars() {
		sendEmptyRequest();
	}

	/** GetFriendsInvitation. */
	public void requestInvites(int count) {
		sendCode(count);
	}

	/** GetFriendsInvitation. */
	public void requestFriendsInvitation(int count) {
		sendCode(count);
	}

	/** ClaimWidgetBonus. */
	public void setSessionToken(String widgetType) {
		sendNamed(widgetType);
	}

	/** DownloadGamesStatus. */
	public void updateMissingApps(ArrayList<DownloadGame> games) {
		sendList(games);
	}

	/** PasswordRecovery. */
	public void readLoginFile(String email) {
		sendReferrer(email);
	}

	/** PasswordRecovery. */
	public void recoverPassword(String email) {
		sendReferrer(email);
	}

	/** GetList of ConversationMessages. */
	public void selectConversation(String buddyId) {
		sendKey(buddyId);
	}

	/** GetList of ConversationMessages. */
	public void requestConversationMessages(String buddyId) {
		sendKey(buddyId);
	}

	/** GetList of Conversations. */
	public void requestConversations() {
		sendReset();
	}

	/** MarkConversationStatus. */
	public void updateConversation(String buddyId, boolean status) {
		sendNameIfNotDefault(buddyId, status);
	}

	/** ServerNotify with Code=7 (app start). */
	public boolean sendStartupNotification(String referrerCode, int messageNotificationId) {
		return sendStartNotification(referrerCode, messageNotificationId);
	}

	/** ChangeCulture. */
	public void initSettings(int cultureId) {
		sendNumber(cultureId);
	}

	/** DoInAppAmazonBilling. */
	public void sendPurchase(TransactionRecord record, boolean requiresAuth) {
		sendDataFlag(record, requiresAuth);
	}

	/** NewConversationMessage. */
	public void put(String buddyId, String messageText) {
		sendStringPair(buddyId, messageText);
	}

	/** NewConversationMessage. */
	public void sendMessage(String buddyId, String messageText) {
		sendStringPair(buddyId, messageText);
	}

	/** ServerNotify carrying the given text. */
	public void postNotification(String message, boolean signed) {
		sendRaw(message, signed);
	}

	/** LeaveTable, then SetClientData. */
	public void loadTranslations(String tableId) {
		sendTextAndReset(tableId);
	}

	/** LeaveTable, then SetClientData. */
	public void readUserLoginFile(String tableId) {
		sendTextAndReset(tableId);
	}

	/** Ping without KeepAlive. */
	public void ping() {
		sendStatus();
	}

	/** ClaimRateUsBonus. */
	public void sendRateClaim() {
		sendLeave();
	}

	/** ReportThirdPartyInviteFriends. */
	public void reportInvites(int thirdPartyId, String accessToken, List<String> invitees) {
		sendIdStringList(thirdPartyId, accessToken, invitees);
	}

	/** DeleteSystemMessage. */
	public void removeMessage(boolean isPublic, long messageId) {
		sendBoolLong(isPublic, messageId);
	}

	/**
	 * The envelope's other two constructor arguments are always null. Posting only hands the
	 * request to the bus; nothing is sent to the socket here.
	 */
	protected void sendPacket(ProtocolRequest request) {
		RequestMessage localProtocolEnvelope = new RequestMessage(null, request, null);
		BaseApplication.getInstance().getNetworkServices().getMessageBus().post(localProtocolEnvelope);
	}

}
