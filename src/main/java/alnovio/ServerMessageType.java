/*
 * Lists the server message types, each holding its own string name. All of them report the same
 * category code, MessageCategory.SERVER_MESSAGE, which dispatchers compare against other
 * categories such as the app events.
 */
package alnovio;

public enum ServerMessageType
  implements BillingEventType
{
  ALL("ALL"),

  /**
   * The string name can differ from the constant: getName here gives ServerId, and several entries
   * below likewise have names unlike their identifiers.
   */
  CONNECTION_ESTABLISHED("ServerId"),

  ACCOUNT_INFO("AccountInfo"),

  ACCOUNT_BALANCE_UPDATE("AccountBalanceUpdate"),

  GAME_SETTINGS("GameSettings"),

  LOGIN_INFO("LoginInfo"),

  MARKETING_ACCOUNT_INFO("MarketingAccountInfo"),

  SERVER_SAVED_DATA("ServerSavedData"),

  SET_COMPRESSION("SetCompression"),

  SERVER_ERROR("ServerError"),

  PONG("Pong"),

  POPULATION_CHANGED("PopulationChanged"),

  AVATAR("Avatar"),

  EMAIL_SENT("EmailSent"),

  COUNTRY("Country"),

  CHANGE_LANGUAGE("ChangeCulture"),

  BUTTON("Button"),

  GCM_REGISTER("NotificationRegistrationStatus"),

  CREATE_PROMOTION("CreatePromotionCode"),

  CLAIM_PROMOTION("ClaimPromotionCode"),

  PROMOTION_NOTIFICATION("NewPromotionNotification"),

  END_PROCESS("EndProcess"),

  FB_API_CONNECT("FbApiConnect"),

  FRIENDS_INVITATION("FriendsInvitation"),

  CHAT_MESSAGE("ChatMessage"),

  DELETE_CONVERSATION("DeleteConversation"),

  DELETE_SYSTEM_MESSAGE("DeleteSystemMessage"),

  BUDDY_UPDATE("BuddyUpdate"),

  GOOGLE_VERIFIED_TRANSACTION("DoInAppGoogleBilling"),

  AMAZON_VERIFIED_TRANSACTION("DoInAppAmazonBilling"),

  INTERNAL_INFO_DATA("InternalInfoData"),

  LANGUAGE_TRANSLATION("LanguageTranslation"),

  /**
   * LANGUAGE and RESET_SOUND both carry an empty name, so getName alone cannot tell them apart or
   * pick either one from a string.
   */
  LANGUAGE(""),

  RESET_SOUND(""),

  ACTIVE_LANGUAGE("ActiveLanguage"),

  LIST("List"),

  LIST_AVATARS("Avatars"),

  LIST_CONVERSATION_MESSAGES("ConversationMessages"),

  LIST_CONVERSATIONS("Conversations"),

  LIST_COUNTRIES("Countries"),

  LIST_LANGUAGES("SupportedCultures"),

  LIST_PAYMENT_METHODS("PaymentMethods"),

  LIST_PLAYER_INFO("PlayerInfoList"),

  LIST_SERVERS("Servers"),

  LIST_SEARCH_ONLINE_PLAYERS("SearchOnlinePlayers"),

  LIST_PROMOTIONS("Promotions"),

  LIST_ASSET_ITEMS("AssetGroupItems"),

  LIST_TIMED_BONUS_STEPS("TimedBonusList"),

  LIST_DOWNLOAD_GAMES("DownloadGames"),

  LIST_DYNAMIC_LINKS("DynamicLinks"),

  LIST_DAILY_BONUSES("Bonuses"),

  LIST_PROCESS_OPTIONS("ProcessOptions"),

  LIST_MUST_DOWNLOAD("MustDownload"),

  LIST_DEFERRED_DOWNLOAD("DeferredDownload"),

  MAIL_MESSAGE("MailMessage"),

  NEW_CONVERSATION_MESSAGE("NewConversationMessage"),

  PASSWORD_RECOVERY("PasswordRecovery"),

  SERVER_NOTIFY("ServerNotify"),

  PING("Ping"),

  SERVER_POPUP("ServerPopup"),

  POST_REQUEST("PostRequest"),

  TABLE_DATA("TableInfo"),

  GAME_UPDATE("GameUpdate"),

  LEAVE_TABLE("LeaveTable"),

  GAME_ACTIONS("GameActions"),

  SET_EXPRESS_CHECKOUT("PayPalSetExpressCheckout"),

  SUPPORTED_LANGUAGES("SupportedLanguages"),

  DRAGON_WIDGET_BONUS("WidgetData"),

  QUEST_FINISHED("QuestFinished"),

  LOYALTY_STATUS("LoyaltyStatus"),

  LOYALTY_UPDATE("LoyaltyUpdate");

  /**
   * This field is separate from Enum.name(), which is final and still returns the constant
   * identifier such as PING; getName returns this field instead.
   */
  private String name;

  private ServerMessageType(String paramName)
  {
    this.name = paramName;
  }

  @Override
  public String getName()
  {
    return this.name;
  }

  @Override
  public int getCode()
  {
    // Every constant returns the same category, so getCode separates server messages from other
    // event kinds, not one server message from another.
    return MessageCategory.SERVER_MESSAGE;
  }
}
