/*
 * Builds the protocol objects that are parsed from server messages. The element factories fetch
 * this data factory from the app registry and call one method here with the raw message and the
 * list name. Almost every method only forwards its arguments to a constructor, so an app changes a
 * produced type by subclassing and overriding that one method. Parcel overloads rebuild some of
 * the same objects from an Android Parcel. createActionByType and createPopup(ServerErrorData) go
 * through other overridable methods, so overrides of those methods also apply to them.
 */
package alnovio;

import android.os.Parcel;

import com.telletia.infra.protocol.dataobjects.BundleAssetData;
import com.telletia.infra.protocol.dataobjects.PaymentMethodData;
import com.telletia.infra.protocol.dataobjects.PaymentMethodsDataList;
import com.telletia.infra.protocol.dataobjects.PaymentOptionData;

/**
 * A subclass must implement createGameSettings and createMessageDetails; every other method has a
 * working default that returns the base type.
 */
public abstract class MessageFactory {

	/**
	 * Like most builders here, it passes listName to the constructor unchanged; only
	 * createActionByType reads a field from the message itself.
	 */
	public LoginInfo createServerStatus(ProtocolMessage message, String listName) {
		return new LoginInfo(message, listName);
	}

	public AccountInfo createBalance(ProtocolMessage message, String listName) {
		return new AccountInfo(message, listName);
	}

	public AchievementInfo createAchievementInfo(ProtocolMessage message, String listName) {
		return new AchievementInfo(message, listName);
	}

	public MarketingInfo createTournament(ProtocolMessage message, String listName) {
		return new MarketingInfo(message, listName);
	}

	public Language createProfile(ProtocolMessage message, String listName) {
		return new Language(message, listName);
	}

	public ServerSavedData createWallet(ProtocolMessage message, String listName) {
		return new ServerSavedData(message, listName);
	}

	public DownloadGame parseDownloadGame(ProtocolMessage message, String listName) {
		return new DownloadGame(message, listName);
	}

	public ThemeSettings createThemeSettings(ProtocolMessage message, String listName) {
		return new ThemeSettings(message, listName);
	}

	/**
	 * Chooses the action subtype from a string field. It is final, so a subclass customises the
	 * two branches through createFacebookPostAction and createDefaultAction instead.
	 */
	public final GameAction createActionByType(ProtocolMessage message, String listName) {
		// The key is the list name with Action appended; for example, listName Reward reads the
		// field RewardAction.
		String actionType = message.getString(listName + "Action", true);
		// Case is ignored, so facebookpost and FACEBOOKPOST also take this branch; any other value
		// goes to the default action.
		if (actionType.equalsIgnoreCase("FacebookPost")) {
			return createFacebookPostAction(message, listName);
		} else {
			return createDefaultAction(message, listName);
		}
	}

	/**
	 * Overriding this changes what createActionByType returns for FacebookPost entries; the result
	 * must remain a GameAction subtype.
	 */
	public FacebookShareAction createFacebookPostAction(ProtocolMessage message, String listName) {
		return new FacebookShareAction(message, listName);
	}

	/**
	 * Protected, so code outside the package reaches it only through createActionByType or from a
	 * subclass.
	 */
	protected GameAction createDefaultAction(ProtocolMessage message, String listName) {
		return new GameAction(message, listName);
	}

	/**
	 * These overloads build actions without a protocol message: from a Signal2 value, from an enum
	 * constant with an index, or from a plain type string.
	 */
	public GameAction createAction(Signal2 result) {
		return new GameAction(result);
	}

	public GameAction createAction(Enum<?> type, int index) {
		return new GameAction(type, index);
	}

	public GameAction createAction(String type) {
		return new GameAction(type);
	}

	/**
	 * The button builders mirror the action builders: one takes a message and list name, and the
	 * others take a name, a text, or an enum with an index, plus a label.
	 */
	public ButtonInfo createButton(ProtocolMessage message, String listName) {
		return new ButtonInfo(message, listName);
	}

	public ButtonInfo createButton(String name) {
		return new ButtonInfo(name);
	}

	public ButtonInfo createButton(Signal2 text, String label) {
		return new ButtonInfo(text, label);
	}

	public ButtonInfo createButton(Enum<?> name, int index, String label) {
		return new ButtonInfo(name, index, label);
	}

	public ServerPopup createPopup() {
		return new ServerPopup();
	}

	/**
	 * Unlike the no-argument variant, this hands the message and listName to the constructor and
	 * does not call createPopup, so overriding createPopup leaves this method unchanged.
	 */
	public ServerPopup createResponseBase(ProtocolMessage message, String listName) {
		return new ServerPopup(message, listName);
	}

	/**
	 * This goes through the no-argument createPopup, so an override of that method also
	 * applies here. Only errorCode is copied from the error, and it goes into extra.
	 */
	public ServerPopup createPopup(ServerErrorData error) {
		ServerPopup response = createPopup();
		response.extra = error.errorCode;
		return response;
	}

	/**
	 * ListDownloadGamesFactory calls this method, and ListDynamicLinksFactory calls the one below,
	 * each through the registry's data factory.
	 */
	public DownloadGameList createListDownloadGames(ProtocolMessage message, String listName) {
		return new DownloadGameList(message, listName);
	}

	public DynamicLinkList createListDynamicLinks(ProtocolMessage message, String listName) {
		return new DynamicLinkList(message, listName);
	}

	public DynamicLink parseDynamicLink(ProtocolMessage message, String listName) {
		return new DynamicLink(message, listName);
	}

	public MustDownloadUrlsList createTickets(ProtocolMessage message, String listName) {
		return new MustDownloadUrlsList(message, listName);
	}

	public DeferredDownloadList createBonus(ProtocolMessage message, String listName) {
		return new DeferredDownloadList(message, listName);
	}

	public DailyBonuses createReward(ProtocolMessage message, String listName) {
		return new DailyBonuses(message, listName);
	}

	public ChangeLanguage createGift(ProtocolMessage message, String listName) {
		return new ChangeLanguage(message, listName);
	}

	public PromotionItemData createPromotionItemData(ProtocolMessage message, String listName) {
		return new PromotionItemData(message, listName);
	}

	public PromotionsList createPromotionsList(ProtocolMessage message, String listName) {
		return new PromotionsList(message, listName);
	}

	/**
	 * The event type comes from the caller rather than from the message and goes to the
	 * constructor as given.
	 */
	public PlayerInfoItemData createAchievement(ProtocolMessage message, String listName, BillingEventType type) {
		return new PlayerInfoItemData(message, listName, type);
	}

	public BundleAssetData createBundleAssetData(ProtocolMessage message, String listName) {
		return new BundleAssetData(message, listName);
	}

	/**
	 * The Parcel overloads rebuild an object from an Android Parcel instead of a protocol message
	 * and declare no ProtocolException, whereas some message forms do.
	 */
	public BundleAssetData createBundleAssetData(Parcel source) {
		return new BundleAssetData(source);
	}

	/**
	 * Passes null as the third constructor argument; the message form and the Parcel form can be
	 * overridden independently.
	 */
	public PaymentOptionData createPaymentOptionData(ProtocolMessage message, String listName) throws ProtocolException {
		return new PaymentOptionData(message, listName, null);
	}

	public PaymentOptionData createPaymentOptionData(Parcel source) {
		return new PaymentOptionData(source);
	}

	public AccountBalanceInfo createAccountBalanceUpdate(ProtocolMessage message, String listName) {
		return new AccountBalanceInfo(message, listName);
	}

	/**
	 * This builder also passes null as the constructor's third argument.
	 */
	public TypedMessage2 createServerRequest(ProtocolMessage message, String listName) {
		return new TypedMessage2(message, listName, null);
	}

	public ServerErrorData createSessionInfo(ProtocolMessage message, String listName) throws ProtocolException {
		return new ServerErrorData(message, listName);
	}

	public BuddyUpdate createCache(ProtocolMessage message, String listName) {
		return new BuddyUpdate(message, listName);
	}

	public GameUpdate createScores(ProtocolMessage message, String listName) {
		return new GameUpdate(message, listName);
	}

	public LeaveTable createLeaveTable(ProtocolMessage message, String listName) {
		return new LeaveTable(message, listName);
	}

	/**
	 * GameSettingsFactory reaches this through the registry, so each concrete data factory decides
	 * the settings type and may throw ProtocolException.
	 */
	public abstract GameSettings createGameSettings(ProtocolMessage message, String listName)
			throws ProtocolException;

	public NotifyMessage createServerNotify(ProtocolMessage message, String listName) {
		return new NotifyMessage(message, listName);
	}

	/**
	 * Three forms build a ConnectionError from an id, with an optional key and an optional value.
	 */
	public ConnectionError createPacket(int id, String key) {
		return new ConnectionError(id, key);
	}

	public ConnectionError createPacket(int id, String key, Object value) {
		return new ConnectionError(id, key, value);
	}

	/**
	 * Calls the constructor with a null key directly rather than through createPacket(int,
	 * String), so overriding that overload does not change this one.
	 */
	public ConnectionError createPacket(int id) {
		return new ConnectionError(id, null);
	}

	public LanguageList createStatistics(ProtocolMessage message, String listName) {
		return new LanguageList(message, listName);
	}

	public CountryList createCountriesList(ProtocolMessage message, String listName) {
		return new CountryList(message, listName);
	}

	public Country parseCountry(ProtocolMessage message, String listName) {
		return new Country(message, listName);
	}

	public SearchOnlinePlayersList createSearchOnlinePlayers(ProtocolMessage message, String listName) {
		return new SearchOnlinePlayersList(message, listName);
	}

	/**
	 * createPlayerInfoList returns the collection that the LIST_PLAYER_INFO factory produces;
	 * createRanking builds a single PlayerInfoList.
	 */
	public PlayerInfoListCollection createPlayerInfoList(ProtocolMessage message, String listName) {
		return new PlayerInfoListCollection(message, listName);
	}

	public PlayerInfoList createRanking(ProtocolMessage message, String listName) {
		return new PlayerInfoList(message, listName);
	}

	/**
	 * The payment method list and item builders come in message and Parcel forms, and only the
	 * message forms declare ProtocolException.
	 */
	public PaymentMethodsDataList createPaymentMethodsList(ProtocolMessage message, String listName)
			throws ProtocolException {
		return new PaymentMethodsDataList(message, listName);
	}

	public PaymentMethodsDataList createPaymentMethodsList(Parcel source) {
		return new PaymentMethodsDataList(source);
	}

	public PaymentMethodData createPaymentMethodData(ProtocolMessage message, String listName) throws ProtocolException {
		return new PaymentMethodData(message, listName);
	}

	public PaymentMethodData createPaymentMethodData(Parcel source) {
		return new PaymentMethodData(source);
	}

	public AvatarListData createAvatarsList(ProtocolMessage message, String listName) {
		return new AvatarListData(message, listName);
	}

	public AvatarData createAvatarData(ProtocolMessage message, String listName) {
		return new AvatarData(message, listName);
	}

	public ProcessOptionsList createProcessOptionsList(ProtocolMessage message, String listName) {
		return new ProcessOptionsList(message, listName);
	}

	public ProcessOptionData createProcessOptionData(ProtocolMessage message, String listName) {
		return new ProcessOptionData(message, listName);
	}

	public ConversationList createConversationsList(ProtocolMessage message, String listName) {
		return new ConversationList(message, listName);
	}

	public Conversation parseConversation(ProtocolMessage message, String listName) {
		return new Conversation(message, listName);
	}

	public ConversationMessageList createConversationMessagesList(ProtocolMessage message, String listName) {
		return new ConversationMessageList(message, listName);
	}

	public ConversationMessage createNewConversationMessage(ProtocolMessage message, String listName) {
		return new ConversationMessage(message, listName);
	}

	public LanguageTranslation createLanguageTranslation(ProtocolMessage message, String listName)
			throws ProtocolException {
		return new LanguageTranslation(message, listName);
	}

	public DeleteConversation createDeleteConversation(ProtocolMessage message, String listName) {
		return new DeleteConversation(message, listName);
	}

	public DeleteSystemMessage createDeleteSystemMessage(ProtocolMessage message, String listName) {
		return new DeleteSystemMessage(message, listName);
	}

	public FriendsInvitation createFriendsInvitation(ProtocolMessage message, String listName) {
		return new FriendsInvitation(message, listName);
	}

	public PromotionNotificationData createPromotionNotification(ProtocolMessage message, String listName) {
		return new PromotionNotificationData(message, listName);
	}

	public CreatePromotion createCreatePromotion(ProtocolMessage message, String listName) {
		return new CreatePromotion(message, listName);
	}

	public PromotionClaim createClaimPromotion(ProtocolMessage message, String listName) {
		return new PromotionClaim(message, listName);
	}

	/**
	 * The constructor's third argument is null from this builder.
	 */
	public ChatMessage createChatMessage(ProtocolMessage message, String listName) {
		return new ChatMessage(message, listName, null);
	}

	public SetExpressCheckoutData createSetExpressCheckout(ProtocolMessage message, String listName) {
		return new SetExpressCheckoutData(message, listName);
	}

	/**
	 * The Google and Amazon builders declare ProtocolException, and their element factories are
	 * registered behind LastElementAwareFactory.
	 */
	public GoogleVerifiedTransaction createGoogleVerifiedTransaction(ProtocolMessage message, String listName)
			throws ProtocolException {
		return new GoogleVerifiedTransaction(message, listName);
	}

	public AmazonTransaction createAmazonVerifiedTransaction(ProtocolMessage message, String listName)
			throws ProtocolException {
		return new AmazonTransaction(message, listName);
	}

	public GcmRegistration createGcmRegister(ProtocolMessage message, String listName) {
		return new GcmRegistration(message, listName);
	}

	public PasswordRecoveryData createPasswordRecovery(ProtocolMessage message, String listName) {
		return new PasswordRecoveryData(message, listName);
	}

	/**
	 * Neither message nor listName is read; the new message keeps only a reference to this
	 * factory.
	 */
	public Message2 createEmailSentMessage(ProtocolMessage message, String listName) {
		return new EmailSentMessage(this);
	}

	/**
	 * Takes no input at all; no protocol message is involved.
	 */
	public PurchaseDismissedData createEmpty() {
		return new PurchaseDismissedData();
	}

	public TimedBonusStepList createPersonalMessage(ProtocolMessage message, String listName) {
		return new TimedBonusStepList(message, listName);
	}

	public TimedBonusStep createTimedBonusStep(ProtocolMessage message, String listName) {
		return new TimedBonusStep(message, listName);
	}

	/**
	 * Builds an internal message from a type alone, with no protocol message.
	 */
	public InternalMessage createTypedRequest(BillingEventType type) {
		return new InternalMessage(type);
	}

	public ScreenData createScreenData(ProtocolMessage message, String listName) {
		return new ScreenData(message, listName);
	}

	public OpenGraphRequest parseEntry(ProtocolMessage message, String listName) {
		return new OpenGraphRequest(message, listName);
	}

	public OpenGraphRequestBatch createNotes(ProtocolMessage message, String listName) {
		return new OpenGraphRequestBatch(message, listName);
	}

	public LoyaltyStatus createLoyaltyStatus(ProtocolMessage message, String listName) {
		return new LoyaltyStatus(message, listName);
	}

	public LoyaltyUpdateData createOffers(ProtocolMessage message, String listName) {
		return new LoyaltyUpdateData(message, listName);
	}

	/**
	 * The handleNullAsEmptySet flag goes to the constructor unchanged; this method does not
	 * interpret it.
	 */
	public LoyaltyTier createLoyaltyTier(ProtocolMessage message, String listName, boolean handleNullAsEmptySet) {
		return new LoyaltyTier(message, listName, handleNullAsEmptySet);
	}

	public ServerListData createServersList(ProtocolMessage message, String listName) {
		return new ServerListData(message, listName);
	}

	public ServerInfoData createServerInfoData(ProtocolMessage message, String listName) {
		return new ServerInfoData(message, listName);
	}

	/**
	 * Like createGameSettings, this must be implemented by every concrete subclass.
	 */
	public abstract TableData createMessageDetails(ProtocolMessage message, String listName);
}
