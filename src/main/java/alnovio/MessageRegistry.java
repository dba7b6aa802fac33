/*
 * Fills the app registry with one factory for each server message type; each factory turns that
 * type's protocol data into a message object. Most entries wrap a small ElementFactory in
 * ElementFactoryWrapper. A few register a specialised factory directly, and the two verified
 * transaction types use LastElementAwareFactory instead. The element factories fetch the data
 * factory from the registry singleton when they run, not when they are registered, so this method
 * never touches the data factory itself.
 */
package alnovio;

public class MessageRegistry {

	/**
	 * Registers against the instance that is passed in, while the factories read
	 * AppFactoryRegistry.getInstance() when they run; the two match only if the caller passes the
	 * singleton.
	 */
	public static void registerHandlers(AppFactoryRegistry instance) {
		// Each message type appears exactly once in this method, so the order of registration does
		// not decide which factory wins for a type.
		instance.registerFactory(ServerMessageType.CONNECTION_ESTABLISHED, new ElementFactoryWrapper(
				new ConnectionEstablishedFactory()));
		// The PONG, SET_COMPRESSION and POPULATION_CHANGED factories read nothing from the message
		// and produce bare typed messages.
		instance.registerFactory(ServerMessageType.PONG, new ElementFactoryWrapper(new PongFactory()));
		instance.registerFactory(ServerMessageType.SET_COMPRESSION, new ElementFactoryWrapper(
				new SetCompressionFactory()));
		instance.registerFactory(ServerMessageType.GAME_SETTINGS, new ElementFactoryWrapper(
				new GameSettingsFactory()));
		// LOGIN_INFO, TABLE_DATA, GAME_UPDATE, GAME_ACTIONS, LIST and CHANGE_LANGUAGE register
		// their factories without ElementFactoryWrapper.
		instance.registerFactory(ServerMessageType.LOGIN_INFO, new LoginElementsFactory());
		instance.registerFactory(ServerMessageType.SERVER_ERROR, new ElementFactoryWrapper(new LoginElementFactory()));
		instance.registerFactory(ServerMessageType.BUDDY_UPDATE, new ElementFactoryWrapper(
				new ServerElementFactory()));
		instance.registerFactory(ServerMessageType.TABLE_DATA, new TableFactory());
		instance.registerFactory(ServerMessageType.GAME_UPDATE, new GameActionsFactory());
		instance.registerFactory(ServerMessageType.GAME_ACTIONS, new ActionListFactory());
		instance.registerFactory(ServerMessageType.SERVER_POPUP, new ElementFactoryWrapper(
				new MessageElementFactory()));
		instance.registerFactory(ServerMessageType.ACCOUNT_INFO, new ElementFactoryWrapper(
				new ProfileElementFactory()));
		// The generic LIST type goes to NamedFactoryDispatcher, while the specific list types
		// below each get their own wrapped factory.
		instance.registerFactory(ServerMessageType.LIST, new NamedFactoryDispatcher());
		instance.registerFactory(ServerMessageType.LIST_LANGUAGES, new ElementFactoryWrapper(new ShopElementFactory()));
		instance.registerFactory(ServerMessageType.LIST_COUNTRIES, new ElementFactoryWrapper(
				new CountriesListFactory()));
		instance.registerFactory(ServerMessageType.LIST_AVATARS, new ElementFactoryWrapper(
				new AvatarsListFactory()));
		instance.registerFactory(ServerMessageType.LIST_PROCESS_OPTIONS, new ElementFactoryWrapper(
				new ProcessOptionsListFactory()));
		instance.registerFactory(ServerMessageType.LIST_SEARCH_ONLINE_PLAYERS,
				new ElementFactoryWrapper(new SearchOnlinePlayersFactory()));
		instance.registerFactory(ServerMessageType.LIST_PLAYER_INFO, new ElementFactoryWrapper(
				new PlayerInfoListFactory()));
		instance.registerFactory(ServerMessageType.LIST_PROMOTIONS, new ElementFactoryWrapper(
				new PromotionsListFactory()));
		instance.registerFactory(ServerMessageType.LIST_PAYMENT_METHODS, new ElementFactoryWrapper(
				new PaymentMethodsListFactory()));
		instance.registerFactory(ServerMessageType.LIST_CONVERSATIONS, new ElementFactoryWrapper(
				new ConversationsListFactory()));
		instance.registerFactory(ServerMessageType.LIST_CONVERSATION_MESSAGES,
				new ElementFactoryWrapper(new ConversationMessagesListFactory()));
		instance.registerFactory(ServerMessageType.LIST_SERVERS, new ElementFactoryWrapper(
				new ServersListFactory()));
		instance.registerFactory(ServerMessageType.LEAVE_TABLE, new ElementFactoryWrapper(
				new LeaveTableFactory()));
		instance.registerFactory(ServerMessageType.SERVER_NOTIFY, new ElementFactoryWrapper(
				new ServerNotifyFactory()));
		instance.registerFactory(ServerMessageType.ACCOUNT_BALANCE_UPDATE, new ElementFactoryWrapper(
				new AccountBalanceUpdateFactory()));
		instance.registerFactory(ServerMessageType.LANGUAGE_TRANSLATION, new ElementFactoryWrapper(
				new LanguageTranslationFactory()));
		instance.registerFactory(ServerMessageType.DELETE_CONVERSATION, new ElementFactoryWrapper(
				new DeleteConversationFactory()));
		instance.registerFactory(ServerMessageType.DELETE_SYSTEM_MESSAGE,
				new ElementFactoryWrapper(new DeleteSystemMessageFactory()));
		instance.registerFactory(ServerMessageType.NEW_CONVERSATION_MESSAGE,
				new ElementFactoryWrapper(new NewConversationMessageFactory()));
		instance.registerFactory(ServerMessageType.FRIENDS_INVITATION,
				new ElementFactoryWrapper(new FriendsInvitationFactory()));
		instance.registerFactory(ServerMessageType.PROMOTION_NOTIFICATION,
				new ElementFactoryWrapper(new PromotionNotificationFactory()));
		instance.registerFactory(ServerMessageType.CREATE_PROMOTION,
				new ElementFactoryWrapper(new CreatePromotionFactory()));
		instance.registerFactory(ServerMessageType.CLAIM_PROMOTION,
				new ElementFactoryWrapper(new ClaimPromotionFactory()));
		instance.registerFactory(ServerMessageType.CHAT_MESSAGE,
				new ElementFactoryWrapper(new ChatMessageFactory()));
		instance.registerFactory(ServerMessageType.SET_EXPRESS_CHECKOUT,
				new ElementFactoryWrapper(new SetExpressCheckoutFactory()));
		// The Google and Amazon verified transaction types wrap their element factories in
		// LastElementAwareFactory rather than ElementFactoryWrapper.
		instance.registerFactory(ServerMessageType.GOOGLE_VERIFIED_TRANSACTION,
				new LastElementAwareFactory(new GoogleVerifiedTransactionFactory()));
		instance.registerFactory(ServerMessageType.AMAZON_VERIFIED_TRANSACTION, new LastElementAwareFactory(
				new AmazonVerifiedTransactionFactory()));
		instance.registerFactory(ServerMessageType.GCM_REGISTER, new ElementFactoryWrapper(
				new GcmRegisterFactory()));
		instance.registerFactory(ServerMessageType.PASSWORD_RECOVERY,
				new ElementFactoryWrapper(new PasswordRecoveryFactory()));
		// EMAIL_SENT produces a message that holds only the data factory and carries no fields
		// from the protocol data.
		instance.registerFactory(ServerMessageType.EMAIL_SENT, new ElementFactoryWrapper(new EmailSentFactory()));
		instance.registerFactory(ServerMessageType.LIST_DYNAMIC_LINKS, new ElementFactoryWrapper(
				new ListDynamicLinksFactory()));
		instance.registerFactory(ServerMessageType.POPULATION_CHANGED, new ElementFactoryWrapper(
				new PopulationChangedFactory()));
		instance.registerFactory(ServerMessageType.CHANGE_LANGUAGE, new SummaryElementsFactory());
		instance.registerFactory(ServerMessageType.LIST_DOWNLOAD_GAMES, new ElementFactoryWrapper(
				new ListDownloadGamesFactory()));
		instance.registerFactory(ServerMessageType.LOYALTY_STATUS, new ElementFactoryWrapper(new LoyaltyStatusFactory()));
		// The prefix argument is not used; the name of LOYALTY_UPDATE serves as the list name
		// instead.
		instance.registerFactory(ServerMessageType.LOYALTY_UPDATE, new ElementFactoryWrapper(new ElementFactory() {
			@Override
			public Message2 create(ProtocolMessage message, String prefix) throws ProtocolException {
				// its fields sit under its type name, as the login info's LoyaltyStatus
				return AppFactoryRegistry.getInstance().getDataFactory().createOffers(message, ServerMessageType.LOYALTY_UPDATE.getName());
			}
		}));
		// Builds AssetItemList directly with the given prefix and bypasses the data factory, so a
		// data factory subclass cannot change this type.
		instance.registerFactory(ServerMessageType.LIST_ASSET_ITEMS, new ElementFactoryWrapper(new ElementFactory() {
			@Override
			public Message2 create(ProtocolMessage message, String prefix) throws ProtocolException {
				return new AssetItemList(message, prefix);
			}
		}));
	}
}
