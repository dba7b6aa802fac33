/*
 * Presenter over ServerRequests in which each show method builds one request message and sends it
 * with sendPacket or sendMap. Some show methods show or hide the application's loading screen
 * first. The methods after the block comment are the names callers use; they delegate to the show
 * methods or to inherited senders. sendLeave, sendNamed and sendTableMap are overridden with empty
 * bodies, so calls to them send nothing.
 */
package alnovio;

import com.telletia.slotmachines.application.SlotMachinesApplication;

public class SlotPopupPresenter extends ServerRequests {

	public void showErrorPopup(String PlaceId) {
		// This method hides the loading screen, while showCountPopup shows it before a similar
		// FindSeatRequest. Here the second argument is null.
		SlotMachinesApplication.getSlotsInstance().hideLoadingScreen();
		sendPacket(new FindSeatRequest(PlaceId, null));
	}

	public void showBoxPopup() {
		sendPacket(new ClaimDailyBonusRequest());
	}

	public void showCountPopup(String key, int amount) {
		SlotMachinesApplication.getSlotsInstance().showLoadingScreen();
		sendPacket(new FindSeatRequest(key, amount));
	}

	public void showFlaggedPopup(String metadata, int amount, boolean value) {
		SlotMachinesApplication.getSlotsInstance().showLoadingScreen();
		// This calls the superclass sender directly, skipping the override below. The loading
		// screen is therefore shown whatever the tournament state and only once.
		super.sendNamedFlag(metadata, value);
	}

	@Override
	public void sendNamedFlag(String keyId, boolean flag) {
		// Through the override, the loading screen is shown only in tournament state, and the flag
		// is sent either way.
		if (SpinState.isTournament())
			SlotMachinesApplication.getSlotsInstance().showLoadingScreen();
		super.sendNamedFlag(keyId, flag);
	}

	@Override
	public void sendTextAndReset(String key) {
		// The passive request is sent first and an empty map after it; show() relies on this order
		// for its leave sequence.
		sendPacket(new PassiveRequest(key));
		sendMap((ProtocolMessage) null);
	}

	public void showIntPairPopup(int key, int amount, boolean flag) {
		sendPacket(new SpinRequest(key, amount, flag));
	}

	public void showTriplePopup(int param1, int param2, int param3, boolean param4) {
		sendPacket(new SpinRequest(param1, param2, param3, param4));
	}

	public void showToggleOnPopup(boolean param) {
		sendPacket(new ListSlotsRequest2(param));
	}

	public void showQuadPopup(int param1, int param2, int param3, int param4) {
		sendPacket(new PlayerInfoListRequest(param1, param2, param3, param4));
	}

	public void showFlagPopup(boolean param) {
		sendPacket(new RateUsRequest(param));
	}

	@Override
	public void sendLeave() {
	}

	public void showQuintPopup(int param1, int param2, int param3, int param4, int param5) {
		sendPacket(new PlayerInfoListRequest(param1, param2, param3, param4, param5));
	}

	public void showTextQuadPopup(int param1, int param2, int param3, int param4, String param5, boolean param6) {
		sendPacket(new PlayerInfoListRequest(param1, param2, param3, param4, param5));
	}

	public void showQuintFlagPopup(int param1, int param2, int param3, int param4, int param5, boolean param6) {
		sendPacket(new PlayerInfoListRequest(param1, param2, param3, param4, param5, param6));
	}

	public void showOptionPopup(boolean param) {
		sendPacket(new ListGiftsTypesRequest(param));
	}

	public void showNamedPopup(boolean param1, String param2, boolean param3) {
		// The arguments are reordered for the request constructor: slot id, then the third flag,
		// then returnJoinedStatus.
		sendPacket(new ListSlotsRequest(param2, param3, param1));
	}

	public void showNextPopup() {
		sendPacket(new StartWheelMiniGameRequest());
	}

	public void showPreviousPopup() {
		sendPacket(new PlayMiniGameRequest());
	}

	public void showRetryPopup() {
		sendPacket(new LeaveMiniGameRequest());
	}

	public void showDecisionPopup(boolean param) {
		SlotMachinesApplication.getSlotsInstance().showLoadingScreen();
		sendPacket(new TournamentListRequest(param));
	}

	public void showCancelPopup() {
		sendPacket(new TournamentUpdatesListRequest());
	}

	public void showUrlPopup(String param) {
		sendPacket(new SingleTournamentRequest(param));
	}

	public void showResultPopup() {
		SlotMachinesApplication.getSlotsInstance().showLoadingScreen();
		sendPacket(new TournamentHistoryListRequest());
	}

	@Override
	public void sendNamed(String key) {
	}

	@Override
	public void sendKey(String key) {
		sendPacket(new NamedOperation(key));
	}

	@Override
	public void sendReset() {
		sendPacket(new NoFlagMessage());
	}

	public void showTaggedPopup(String keyId, int spender, String revision) {
		// PromotionCodesRequest takes the type first and the ids second. The revision is not part
		// of the request.
		sendPacket(new PromotionCodesRequest(spender, keyId));
	}

	@Override
	public void sendIntPair(int accountId, int entryPopup) {
		// The third value is always -1, so requestPromotions sends its start index and count with
		// -1.
		sendPacket(new TripleIntMessage(accountId, entryPopup, -1));
	}

	public void showEntryPopup(String code, int expires, boolean isFalseBuilt) {
		sendPacket(new SendBackRequest(code, expires, isFalseBuilt));
	}

	public void showStatusPopup(String type, int amount, boolean checks) {
		// BuddyRequest.create takes the action code first, then the buddy id, then the flag.
		sendPacket(BuddyRequest.create(amount, type, checks));
	}

	public void showIndexPopup(int mapIfDeleted) {
		sendPacket(new UseAssetRequest(mapIfDeleted));
	}

	public void showRangeCountPopup(int id, int filterPosition) {
		sendPacket(new SetAssetTypeRequest(id, filterPosition));
	}

	@Override
	public void sendTableMap(ScreenHost mapIfDeleted, String key) {
	}
	
	public void showTournamentPopup(String key, int sku) {
		// Built as a raw ProtocolMessage and sent with sendMap instead of a typed request. The
		// tournament type is sent as a decimal string; for example, sku 7 is sent as "7".
		ProtocolMessage request = new ProtocolMessage();
		request.put("TournamentTypeId", String.valueOf(sku));
		request.put("TableId", key);
		sendMap(request);
	}

	/*
	 * The names callers use for the requests above.
	 */

	/** GetPlayerInfoList (start index, count, list code, category, filter mode). */
	public void requestPage(int startIndex, int count, int listCode, int category, int filterMode) {
		showQuintPopup(startIndex, count, listCode, category, filterMode);
	}

	/** GetPlayerInfoList. */
	public void requestList(int startIndex, int count, int listCode, int category) {
		showQuadPopup(startIndex, count, listCode, category);
	}

	/** GetPlayerInfoList. */
	public void requestList(int startIndex, int count, int listCode, int category, int filterMode, boolean flag) {
		showQuintFlagPopup(startIndex, count, listCode, category, filterMode, flag);
	}

	/** GetPlayerInfoList by screen-name prefix. */
	public void startRequest(int startIndex, int count, int listCode, int category, String screenNamePrefix, boolean flag) {
		showTextQuadPopup(startIndex, count, listCode, category, screenNamePrefix, flag);
	}

	/** The slot's leave: LeaveTable (no reply awaited), then SetClientData with no data. */
	public void show(ProtocolMessage data) {
		sendTextAndReset(null);
	}

	/** SetClientData with no data. */
	public void handleMessage(ProtocolMessage data) {
		sendMap(data);
	}

	/** Spin. */
	public void showBetPopup(int numberOfCoins, int numberOfLines, boolean enabled) {
		showIntPairPopup(numberOfCoins, numberOfLines, enabled);
	}

	/** UseAsset. */
	public void setSlotPosition(int assetId) {
		showIndexPopup(assetId);
	}

	/** ClaimTimedBonus with the reply type given. */
	public void sendRequest(int bonusId, BillingEventType responseType) {
		sendTypedUr(bonusId, responseType);
	}

	/** GetList of TournamentLobbyUpdate. */
	public void reset() {
		// reset and requestTournamentUpdates both end in showCancelPopup, so they send the same
		// request.
		showCancelPopup();
	}

	/** GetList of promotions. */
	public void requestPromotions(int startIndex, int count) {
		sendIntPair(startIndex, count);
	}

	/** GetPaymentMethods for bundles. */
	public void requestBundles(int currency, String countryIso, boolean suggestAlternatives, int purchaseCategory, boolean singleItemBundles, String bundlesWith, String serverPayload) {
		// This goes straight to the inherited sender and passes all seven values unchanged.
		sendMixedRequestExtended(currency, countryIso, suggestAlternatives, purchaseCategory, singleItemBundles, bundlesWith, serverPayload);
	}

	/** GetTable, with the loading screen. */
	public void selectSlot(String tableId, int index, boolean includeData) {
		showFlaggedPopup(tableId, index, includeData);
	}

	/** FindASeat, with the loading screen. */
	public void deselectSlot(String category, int tournament) {
		showCountPopup(category, tournament);
	}

	/** SingleTournamentLobbyUpdate. */
	public void trackSlot(String typeId) {
		showUrlPopup(typeId);
	}

	/** FindASeat, hiding the loading screen. */
	public void joinSlot(String category) {
		showErrorPopup(category);
	}

	/** RateUsAnswer. */
	public void setEnabled(boolean rated) {
		showFlagPopup(rated);
	}

	/** RateUsAnswer. */
	public void setActive(boolean rated) {
		// setEnabled and setActive send the same RateUsRequest.
		showFlagPopup(rated);
	}

	/** SetAssetType. */
	public void requestAssetRegistration(Integer assetId, int action) {
		// assetId is unboxed when passed on, so a null value throws NullPointerException.
		showRangeCountPopup(assetId, action);
	}

	/** GetList of Slots. */
	public void requestSlot(boolean returnJoinedStatus, String slotId, boolean flag) {
		showNamedPopup(returnJoinedStatus, slotId, flag);
	}

	/** GetList of ConversationMessages, not blocking. */
	public void showPlayer(String buddyId) {
		sendKey(buddyId);
	}

	/** GetList of TournamentHistory. */
	public void requestTournamentHistory() {
		showResultPopup();
	}

	/** GetList of Tournaments; a blocking request expects the LIST_TOURNAMENTS reply. */
	public void requestTournaments(boolean blocking) {
		// Also shows the loading screen before the request is sent, whatever the value of
		// blocking.
		showDecisionPopup(blocking);
	}

	/** GetList of TournamentsUpdates. */
	public void requestTournamentUpdates() {
		showCancelPopup();
	}

	/** CreateMultiplePromotionCodes. */
	public void sendGifts(String externalIds, int promotionCodeType, String revision) {
		showTaggedPopup(externalIds, promotionCodeType, revision);
	}

	/** A buddy request (join, remove, accept, reject, add). */
	public void sendPlayerRequest(String buddyId, int action, boolean flag) {
		showStatusPopup(buddyId, action, flag);
	}

	/** GetList of AssetGroupItems. */
	public void showBoostPopup(boolean blocking, boolean includeNonActiveGroups, boolean includeNonActiveAssets, int... groups) {
		// The group ids are passed on as the varargs array, which is empty when no group is given.
		sendFlagsWithIds(blocking, includeNonActiveGroups, includeNonActiveAssets, groups);
	}
}
