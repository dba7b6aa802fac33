/*
 * Parses the server's game settings message into public fields. Each field is read under the key
 * prefix idx, either as a required key or with a fallback default, and the message's text form is
 * kept for getSource. Some values are read only when a controlling flag is on, so otherwise they
 * keep their Java defaults. Two optional encrypted values are decrypted during parsing, and a
 * decryption failure aborts construction with a ProtocolException. After the named keys, every
 * entry under idx plus "Extra." is collected into a private map, and isShortcutActive combines one
 * parsed flag with the app's stored configuration.
 */
package alnovio;

import android.text.TextUtils;

import com.telletia.infra.application.BaseApplication;

import java.util.HashMap;
import java.util.Map;

public class GameSettings extends Message2{
	public String baseDownloadUrl;
	public String trusteUrl;
	public float translationVersion;
	public String versionDownloadUri;
	public String loggerUrl;
	public String helpUrl;
	public String cdnPath;
	public int screenNameMinLength;
	public int screenNameMaxLength;
	public int messageTimeOut;
	public float goodsVersion;
	public boolean reportHttpErrors;
	public boolean promotionsActive;
	public boolean miniGameActive;
	public boolean chatActive;
	public boolean signOutActive;
	public boolean gameVoiceCommandsActive;
	public boolean autoConnectThirdParties;
	public boolean rateUsPopupActive;
	public int rateUsInterval;
	public boolean rateUsLoterryActive;
	public boolean rateUsActive;
	public String rateUsText;
	public String rateUsTitle;
	public String fbLikeUrl;
	public boolean facebookActive;
	public boolean isFacebookConnect;
	public String facebookApplicationId;
	public String fbPromotionUrl;
	public String facebookImagePattern;
	public boolean facebookAdsActive;
	public boolean gpActive;
	public String gpServerClientId;
	public String gpScopes;
	public String gpActivities;
	public String gPlusImagePattern;
	public boolean gpQuestsActive;
	public boolean suggestPaymentAlternatives;
	/** Whether the Google and Amazon store methods may ask their store for products. */
	public boolean inAppBillingEnabled;
	public int creditCardClearanceMethod;
	public boolean localizedCurrency;
	public String googleInAppVerificationKey;
	public String playphoneKey;
	public boolean amazonFailureFlowActive;
	public boolean campaignTrackingActive;
	public boolean campaignTrackingLaunchReport;
	public boolean appsFlyerActive;
	public boolean tapjoyActive;
	public boolean tapjoyAdvertiserActive;
	public boolean chartBoostActive;
	public boolean chartBoostPublisherActive;
	public boolean nativeXAdvertizerActive;
	public boolean nativeXMonetizationActive;
	public boolean sponsorPayActive;
	public double gaSampleRate;
	public boolean multiLanguageActive;
	public Language culture;
	public boolean composeMessagesActive;
	public int imMaxMessageLength;
	public boolean inviteFriendsActive;
	public String inviteFriendsBonus;
	public boolean guestRegistrationActive;
	public boolean guestRegistrationAutomatic;
	public long messageThresholdServerProcessing;
	public long messageThresholdClientOut;
	public long messageThresholdServerOut;
	public boolean searchExactMatchActive;
	public String widgetDownloadLink;
	public String widgetHelpLink;
	public boolean autoCreateShortcut;
	public boolean autoNotificationRegistration;
	public String gcmAccount;
	public int notificationInboxCollapseKey;
	public int notificationPromotionCollapseKey;
	public boolean verifyEmailActive;
	public String ipAddressUrl;
	public String loyaltyUrl;
	
	public HashMap<String, Integer> intSettings;
	
	/**
	 * Created lazily by loadExtras on the first matching key, so it stays null when the message
	 * has no extras. Keys are stored with the idx plus "Extra." prefix removed.
	 */
	private HashMap<String,String> extras;
	
	private final String extraPrefix = "Extra.";
	
	private String source;
	
	public boolean loaded = false;
	
	public GameSettings(ProtocolMessage msg, String idx) throws ProtocolException {
		super();
		
		// Keeps the string form of the whole incoming message, including entries this class never
		// reads, for getSource.
		source = msg.toString();
		
		baseDownloadUrl = msg.getString(idx + "BaseDownloadUrl", true);
		trusteUrl = msg.getString(idx + "TrusteUrl", false);
		translationVersion = msg.getFloat(idx + "TranslationVersion", true);
		// A missing download URI becomes an empty string rather than null.
		versionDownloadUri = msg.getString(idx + "VersionDownloadUri", false, "");
		loggerUrl = msg.getString(idx + "LoggerUrl", true);
		helpUrl = msg.getString(idx +  "HelpUrl", true);
		cdnPath = msg.getString(idx +  "CDNPath", false, null);
		// The screen name length bounds default to 2 and 20 when absent.
		screenNameMinLength = msg.getInt(idx + "ScreenNameMinLength", false, 2);
		screenNameMaxLength = msg.getInt(idx + "ScreenNameMaxLength", false, 20);
		messageTimeOut = msg.getInt(idx + "MessageTimeOut", true);
		goodsVersion = msg.getFloat(idx + "GoodsVersion", false, 1f);
		reportHttpErrors = msg.getBoolean(idx + "ReportHttpErrors", false, false);
		promotionsActive = msg.getBoolean(idx + "PromotionsActive", false, true);
		miniGameActive = msg.getBoolean(idx + "MiniGameActive", false, true);
		chatActive = msg.getBoolean(idx + "ChatActive", false, true);
		signOutActive = msg.getBoolean(idx + "SignOutActive", false, true);
		gameVoiceCommandsActive = msg.getBoolean(idx + "GameVoiceCommandsActive", false, false);
		autoConnectThirdParties = msg.getBoolean(idx + "AutoConnectThirdParties", false, false);
		rateUsPopupActive = msg.getBoolean(idx + "RateUsPopupActive", false, false);
		// The interval is read only when the popup is enabled, with a default of 96. With the
		// popup off, rateUsInterval stays 0.
		if (rateUsPopupActive) {
			rateUsInterval = msg.getInt(idx + "RateUsInterval", false, 96);
		}
		rateUsLoterryActive = msg.getBoolean(idx + "RateUsLoterryActive", false, false);
		rateUsActive = msg.getBoolean(idx + "RateUsActive", true);
		if (rateUsActive) {
			//optional message controlled by flag
			rateUsText = msg.getString(idx +  "RateUsText", true);
			// Both texts pass through StringUtils.unescapeNewlines before they are stored. When
			// rateUsActive is false, both stay null.
			rateUsText = StringUtils.unescapeNewlines(rateUsText);
			rateUsTitle = msg.getString(idx +  "RateUsTitle", true);
			rateUsTitle = StringUtils.unescapeNewlines(rateUsTitle);
		}
		fbLikeUrl = msg.getString(idx + "FBLikeUrl", false, null);
		facebookActive = msg.getBoolean(idx + "FacebookActive", false, true);
		isFacebookConnect = msg.getBoolean(idx + "IsFacebookConnect", false, true);
		facebookApplicationId =  msg.getString(idx + "FacebookApplicationId", false, null);
		fbPromotionUrl = msg.getString(idx + "FBPromotionUrl", false);
		facebookImagePattern = msg.getString(idx + "FacebookImagePattern", false, "http://graph.facebook.com/{UID}/picture");
		facebookAdsActive = msg.getBoolean(idx + "FacebookAdsActive", false, false);
		gpActive = msg.getBoolean("GPActive", false, true);
		gpServerClientId = msg.getString("GPServerClientId", false);
		gpScopes = msg.getString("GPScopes", false);
		gpActivities = msg.getString("GPActivities", false);
		gPlusImagePattern = msg.getString(idx + "GPlusImagePattern", false, "http://www.games.example/GooglePlus/GplusPicture.aspx?UserId={UID}&Sz=100");
		gpQuestsActive = msg.getBoolean("GPQuestsActive", false, false);
		suggestPaymentAlternatives = msg.getBoolean(idx + "SuggestPaymentAlternatives", false, false);
		inAppBillingEnabled = msg.getBoolean(idx + "InAppBillingEnabled", false, true);
		creditCardClearanceMethod = msg.getInt(idx + "CreditCardClearanceMethod", false, 2);
		localizedCurrency = msg.getBoolean(idx + "LocalizedCurrency", false, true);
		// decrypt the Google verification key
		String googleInAppVerificationKeyProtocolLine = idx + "GoogleInAppVerificationKey";
		String encryptedGoogleInAppVerificationKey = msg.getString(googleInAppVerificationKeyProtocolLine, false);
		// A missing or empty value skips decryption and leaves the field null. Any exception from
		// AesCipher.decrypt is replaced by a ProtocolException naming this protocol key, which
		// ends the whole constructor.
		if (!TextUtils.isEmpty(encryptedGoogleInAppVerificationKey)) {
			try {
				googleInAppVerificationKey = AesCipher.decrypt(encryptedGoogleInAppVerificationKey, "<DECRYPTION_KEY>");
			}
			catch(Exception ex) {
				throw new ProtocolException(googleInAppVerificationKeyProtocolLine, "Failed decrypting in Game settings!!");
			}
		}
		// decrypt the Playphone key
		String playphoneKeyProtocolLine = idx + "PlayphoneKey";
		String encryptedPlayphoneKey = msg.getString(playphoneKeyProtocolLine, false);
		// Same pattern as the verification key: empty input leaves playphoneKey null, and a
		// decryption error fails construction with this key's name.
		if (!TextUtils.isEmpty(encryptedPlayphoneKey)) {
			try {
				playphoneKey = AesCipher.decrypt(encryptedPlayphoneKey, "<DECRYPTION_KEY>");
			}
			catch(Exception ex) {
				throw new ProtocolException(playphoneKeyProtocolLine, "Failed decrypting in Game settings!!");
			}
		}
		
		amazonFailureFlowActive = msg.getBoolean(idx + "AmazonFailureFlowActive", false, false);
		campaignTrackingActive = msg.getBoolean(idx + "CampaignTrackingActive", false, true);
		campaignTrackingLaunchReport = msg.getBoolean(idx + "CampaignTrackingLaunchReport", false, true);
		appsFlyerActive = msg.getBoolean(idx + "AppsFlyerActive", false, true);
		tapjoyActive = msg.getBoolean(idx + "TapjoyActive", false, false);
		tapjoyAdvertiserActive = msg.getBoolean(idx + "TapjoyAdvertiserActive", false, false);
		chartBoostActive = msg.getBoolean(idx + "ChartBoostActive", false, false);
		chartBoostPublisherActive = msg.getBoolean(idx + "ChartBoostPublisherActive", false, false);
		nativeXAdvertizerActive = msg.getBoolean(idx + "NativeXAdvertizerActive", false, false);
		nativeXMonetizationActive = msg.getBoolean(idx + "NativeXMonetizationActive", false, false);
		sponsorPayActive = msg.getBoolean(idx + "SponsorPayActive", false, false);
		// Read as a float with a default of 100, then widened to double on assignment.
		gaSampleRate = msg.getFloat(idx + "GaSampleRate", false, 100f);
		// Multi-language support is on only when the server flag is true and the application
		// reports hasTracking. Otherwise culture is never built and stays null.
		multiLanguageActive = msg.getBoolean(idx + "MultiLanguageActive", false, false) && BaseApplication.getInstance().hasTracking();
		if (multiLanguageActive) {
			String cultureIdx = idx + "Culture";
			// The culture Language is created through the data factory from keys under idx plus
			// "Culture.". For example, with an empty idx its locale name comes from
			// "Culture.LocaleName".
			culture = AppFactoryRegistry.getInstance().getDataFactory().createProfile(msg, cultureIdx + ".");
		}
		composeMessagesActive = msg.getBoolean(idx + "ComposeMessagesActive", false, true);
		imMaxMessageLength = msg.getInt(idx + "IMMaxMessageLength", false, 140);
		inviteFriendsActive = msg.getBoolean(idx + "InviteFriendsActive", false, true);
		inviteFriendsBonus = msg.getString(idx + "InviteFriendsBonus", false);
		guestRegistrationActive = msg.getBoolean(idx + "GuestRegistrationActive" , false, true);
		guestRegistrationAutomatic = msg.getBoolean(idx + "GuestRegistrationAutomatic", false, false);
		// When the keys are absent, the thresholds default to 1000, 2000 and 2000.
		messageThresholdServerProcessing = msg.getLong(idx + "MessageThresholdServerProcessing", false, 1000);
		messageThresholdClientOut = msg.getLong(idx + "MessageThresholdClientOut", false, 2000);
		messageThresholdServerOut = msg.getLong(idx + "MessageThresholdServerOut", false, 2000);
		searchExactMatchActive = msg.getBoolean(idx + "SearchExactMatchActive", false, true);
		// The widget flag is kept only in a local variable and defaults to true. So both links are
		// required unless the server sends WidgetActive as false, in which case they stay null.
		boolean widgetActive = msg.getBoolean(idx + "WidgetActive", false, true);
		if (widgetActive) {
			widgetDownloadLink = msg.getString(idx + "WidgetDownloadLink" , true);
			widgetHelpLink = msg.getString(idx + "WidgetHelpLink" , true);
		}
		
		autoCreateShortcut = msg.getBoolean(idx + "AutoCreateShortcut", false, false);
		autoNotificationRegistration = msg.getBoolean(idx + "AutoNotificationRegistration", false, false);
		// gcmAccount is required only when automatic notification registration is on; otherwise it
		// stays null.
		if (autoNotificationRegistration) {
			gcmAccount = msg.getString(idx + "GcmAccount", true);
		}
		notificationInboxCollapseKey = msg.getInt(idx + "NotificationInboxCollapseKey", true, -1);
		notificationPromotionCollapseKey = msg.getInt(idx + "NotificationPromotionCollapseKey", true, -1);
		verifyEmailActive = msg.getBoolean(idx + "VerifyEmailActive", false, false);
		ipAddressUrl = msg.getString(idx + "IpAddressUrl", false);
		loyaltyUrl = msg.getString(idx + "LoyaltyURL", false);
		

		// Runs after all named keys and scans the whole message independently of them.
		loadExtras(msg, idx);
	}

	public String getSource() {
		return source;
	}

	/**
	 * Walks every message entry and keeps those whose key starts with idx plus "Extra.", removing
	 * that prefix. For example, with an empty idx the entry "Extra.Bonus" = "5" is stored as
	 * "Bonus" -> "5". A key equal to the bare prefix is stored under the empty string.
	 */
	private void loadExtras(ProtocolMessage msg, String idx) {
		//read the extras - all settings with "Extra." prefix
		String prefix = idx + extraPrefix;
		for (Map.Entry<String, String> entry : msg.entrySet()) {
			String key = entry.getKey();
			if (key.startsWith(prefix)) {
				String value = entry.getValue();
				if (extras==null) {
					extras = new HashMap<String, String>();
				}
				extras.put(key.substring(prefix.length()), value);
			}
		}
	}

	/**
	 * True only when auto-creation is enabled and the application's config says no shortcut has
	 * been created yet, so it turns false once the config records one.
	 */
	public boolean isShortcutActive() {
		return autoCreateShortcut && !BaseApplication.getInstance().getConfig().isShortcutCreated();
	}

	@Override
	public BillingEventType defaultType() {
		return ServerMessageType.GAME_SETTINGS;
	}

}
