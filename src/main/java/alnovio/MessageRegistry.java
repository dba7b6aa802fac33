package alnovio;

/**
 * Maps each MessageType to the factory that parses it. Most entries wrap a single-element factory
 * in ElementFactoryWrapper, and the rest use dedicated factory classes.
 */
public class MessageRegistry {

	/**
	 * Entries go into the given instance, but the element factories look up their data factory
	 * through AppFactoryRegistry.getInstance() on each create call. The data factory in place when
	 * a message is parsed is therefore the one used, not the one present at registration.
	 */
	public static void registerHandlers(AppFactoryRegistry instance) {
		instance.registerFactory(MessageType.CONNECTION_ESTABLISHED, new ElementFactoryWrapper(
				new ConnectionEstablishedFactory()));
		// PONG, SET_COMPRESSION and POPULATION_CHANGED ignore the payload. Each one yields only a
		// TypedMessage of its own type.
		instance.registerFactory(MessageType.PONG, new ElementFactoryWrapper(new PongFactory()));
		instance.registerFactory(MessageType.SET_COMPRESSION, new ElementFactoryWrapper(
				new SetCompressionFactory()));
		instance.registerFactory(MessageType.GAME_SETTINGS, new ElementFactoryWrapper(
				new GameSettingsFactory()));
		// LOGIN_INFO, TABLE_DATA, GAME_UPDATE, GAME_ACTIONS and CHANGE_LANGUAGE register their
		// factory directly, without ElementFactoryWrapper.
		instance.registerFactory(MessageType.LOGIN_INFO, new LoginElementsFactory());
		instance.registerFactory(MessageType.SERVER_ERROR, new ElementFactoryWrapper(new LoginElementFactory()));
		instance.registerFactory(MessageType.BUDDY_UPDATE, new ElementFactoryWrapper(
				new ServerElementFactory()));
		instance.registerFactory(MessageType.TABLE_DATA, new TableFactory());
		instance.registerFactory(MessageType.GAME_UPDATE, new GameActionsFactory());
		instance.registerFactory(MessageType.GAME_ACTIONS, new ActionListFactory());
		instance.registerFactory(MessageType.SERVER_POPUP, new ElementFactoryWrapper(
				new MessageElementFactory()));
		instance.registerFactory(MessageType.ACCOUNT_INFO, new ElementFactoryWrapper(
				new ProfileElementFactory()));
		// LIST goes to NamedFactoryDispatcher. The typed list entries below each have their own
		// factory.
		instance.registerFactory(MessageType.LIST, new NamedFactoryDispatcher());
		instance.registerFactory(MessageType.LIST_LANGUAGES, new ElementFactoryWrapper(new ShopElementFactory()));
		instance.registerFactory(MessageType.LIST_COUNTRIES, new ElementFactoryWrapper(
				new CountriesListFactory()));
		instance.registerFactory(MessageType.LIST_AVATARS, new ElementFactoryWrapper(
				new AvatarsListFactory()));
		instance.registerFactory(MessageType.LIST_PROCESS_OPTIONS, new ElementFactoryWrapper(
				new ProcessOptionsListFactory()));
		instance.registerFactory(MessageType.LIST_SEARCH_ONLINE_PLAYERS,
				new ElementFactoryWrapper(new SearchOnlinePlayersFactory()));
		instance.registerFactory(MessageType.LIST_PLAYER_INFO, new ElementFactoryWrapper(
				new PlayerInfoListFactory()));
		instance.registerFactory(MessageType.LIST_PROMOTIONS, new ElementFactoryWrapper(
				new PromotionsListFactory()));
		instance.registerFactory(MessageType.LIST_PAYMENT_METHODS, new ElementFactoryWrapper(
				new PaymentMethodsListFactory()));
		instance.registerFactory(MessageType.LIST_CONVERSATIONS, new ElementFactoryWrapper(
				new ConversationsListFactory()));
		instance.registerFactory(MessageType.LIST_CONVERSATION_MESSAGES,
				new ElementFactoryWrapper(new ConversationMessagesListFactory()));
		instance.registerFactory(MessageType.LIST_SERVERS, new ElementFactoryWrapper(
				new ServersListFactory()));
		instance.registerFactory(MessageType.LEAVE_TABLE, new ElementFactoryWrapper(
				new LeaveTableFactory()));
		instance.registerFactory(MessageType.SERVER_NOTIFY, new ElementFactoryWrapper(
				new ServerNotifyFactory()));
		instance.registerFactory(MessageType.ACCOUNT_BALANCE_UPDATE, new ElementFactoryWrapper(
				new AccountBalanceUpdateFactory()));
		instance.registerFactory(MessageType.LANGUAGE_TRANSLATION, new ElementFactoryWrapper(
				new LanguageTranslationFactory()));
		instance.registerFactory(MessageType.DELETE_CONVERSATION, new ElementFactoryWrapper(
				new DeleteConversationFactory()));
		instance.registerFactory(MessageType.DELETE_SYSTEM_MESSAGE,
				new ElementFactoryWrapper(new DeleteSystemMessageFactory()));
		instance.registerFactory(MessageType.NEW_CONVERSATION_MESSAGE,
				new ElementFactoryWrapper(new NewConversationMessageFactory()));
		instance.registerFactory(MessageType.FRIENDS_INVITATION,
				new ElementFactoryWrapper(new FriendsInvitationFactory()));
		instance.registerFactory(MessageType.PROMOTION_NOTIFICATION,
				new ElementFactoryWrapper(new PromotionNotificationFactory()));
		instance.registerFactory(MessageType.CREATE_PROMOTION,
				new ElementFactoryWrapper(new CreatePromotionFactory()));
		instance.registerFactory(MessageType.CLAIM_PROMOTION,
				new ElementFactoryWrapper(new ClaimPromotionFactory()));
		instance.registerFactory(MessageType.CHAT_MESSAGE,
				new ElementFactoryWrapper(new ChatMessageFactory()));
		instance.registerFactory(MessageType.SET_EXPRESS_CHECKOUT,
				new ElementFactoryWrapper(new SetExpressCheckoutFactory()));
		// The two verified-transaction types are the only entries wrapped in
		// LastElementAwareFactory.
		instance.registerFactory(MessageType.GOOGLE_VERIFIED_TRANSACTION,
				new LastElementAwareFactory(new GoogleVerifiedTransactionFactory()));
		instance.registerFactory(MessageType.AMAZON_VERIFIED_TRANSACTION, new LastElementAwareFactory(
				new AmazonVerifiedTransactionFactory()));
		instance.registerFactory(MessageType.GCM_REGISTER, new ElementFactoryWrapper(
				new GcmRegisterFactory()));
		instance.registerFactory(MessageType.PASSWORD_RECOVERY,
				new ElementFactoryWrapper(new PasswordRecoveryFactory()));
		// EMAIL_SENT carries no parsed data, because the default MessageFactory ignores the
		// payload.
		instance.registerFactory(MessageType.EMAIL_SENT, new ElementFactoryWrapper(new EmailSentFactory()));
		instance.registerFactory(MessageType.LIST_DYNAMIC_LINKS, new ElementFactoryWrapper(
				new ListDynamicLinksFactory()));
		instance.registerFactory(MessageType.POPULATION_CHANGED, new ElementFactoryWrapper(
				new PopulationChangedFactory()));
		instance.registerFactory(MessageType.CHANGE_LANGUAGE, new SummaryElementsFactory());
		instance.registerFactory(MessageType.LIST_DOWNLOAD_GAMES, new ElementFactoryWrapper(
				new ListDownloadGamesFactory()));
		instance.registerFactory(MessageType.LOYALTY_STATUS, new ElementFactoryWrapper(new LoyaltyStatusFactory()));
	}
}
