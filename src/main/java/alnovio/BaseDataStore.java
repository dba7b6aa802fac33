/*
 * Holds the app's session state in memory: the signed-in account, login details, game settings,
 * translations, advertiser id and profile image, with most lasting values kept in LocalDataStore.
 * loadOrGetLoginDetails builds the login details once, from stored preferences or else from
 * encrypted login files. saveLoginDetails updates them, and an AdvertiserIdThread then writes them
 * back through saveLoginDetailsToFile. setAccount links an account to those details and queues
 * profile and achievement image downloads, whose replies return through onEvent. Translations load
 * from a raw resource and are later merged with server data. A static map, keyed by class name,
 * lets callers hand objects across with putObjectExtra and takeObjectExtra.
 */
package alnovio;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.telletia.infra.application.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseDataStore implements Releasable, FrameUpdateListener, FragmentEventListener {
	/**
	 * Key-to-text table read by translate; null until loadTranslations or applyTranslationData
	 * succeeds.
	 */
	private ProtocolMessage translations = null;
	private MarketingInfo sessionInfo;
	/**
	 * Local clock minus server clock in milliseconds, as computed by setServerDeltaTime.
	 */
	private long serverDeltaTime;
	private String sessionToken;
	private DailyBonuses userInfo;
	private int primaryIndex;
	private int secondaryIndex;
	private LoginDetails loginDetails;
	AdvertiserInfo advertiserInfo;
	/**
	 * Image URL that the bitmap in profileImage was downloaded from; hasProfileImage compares it
	 * with the account's current imageUrl.
	 */
	private String profileImageOwner;
	private String lastError;
	protected AccountInfo account;
	private GameSettings gameSettings;
	private EventDispatcher eventDispatcher = new EventDispatcher(this);
	/**
	 * Set only when a profile image download fails, to the failed URL; while it is non-null
	 * hasProfileImage is true, so setAccount does not request the image again until the account's
	 * imageUrl changes.
	 */
	private String loadingProfileId;
	private Bitmap profileImage;

	/**
	 * Set by setGameSettings when the settings carry a newer goods version than the stored one.
	 */
	private boolean goodsUpdateNeeded = false;

	/**
	 * When true, loadAdvertiserId answers from advertiserInfo instead of fetching; close3 clears
	 * it.
	 */
	boolean advertiserIdLoaded = false;

	/**
	 * Translations are reloaded on every call and their result is ignored. Settings load only
	 * while gameSettings is null, and no stored settings string leaves them null but still returns
	 * true. Only a SettingsParseException from loadGameSettings makes this return false.
	 */
	protected boolean initSettings(int translationId) {
		loadTranslations(translationId);

		if (gameSettings == null) {
			try {
				loadGameSettings();
			}
			catch (SettingsParseException e) {
				AppLog.log(this, "Game Settings couldn't be parsed!!!");
				e.printStackTrace();
				return false;
			}
		}

		return true;
	}

	@Override
	public void close3() {
		if (eventDispatcher != null) {
			eventDispatcher.close3();
		}
		advertiserInfo = null;
		advertiserIdLoaded = false;
		loadingProfileId = null;
	}

	public long getServerDeltaTime() {
		return serverDeltaTime;
	}

	public String getSessionToken() {
		return sessionToken;
	}

	public DailyBonuses getDailyBonuses() {
		return userInfo;
	}

	public long getAccountCredits() {
		return account != null ? account.balance : 0;
	}

	public long getAccountExperience() {
		return account != null ? account.experience : 0;
	}

	public long getAccountGems() {
		return account != null ? account.periodicExperience : 0;
	}

	public float getAccountProgress() {
		// Share of the current level's experience span, e.g. experience 150 between levels 100 and
		// 300 gives 50 / 200 = 0.25; the float cast keeps the division from truncating to 0.
		return account != null ? (float) (account.experience - account.lowerExperienceLevel) / (account.upperExperienceLevel - account.lowerExperienceLevel) : 0;
	}

	public String getAccountId() {
		return account != null ? account.accountId : null;
	}

	public Bitmap getProfileImage() {
		// The bitmap is returned only while it belongs to the account's current imageUrl;
		// otherwise the application's cached bitmap stands in.
		if (hasProfileImage()) {
			if (profileImage != null) {
				return profileImage;
			}
		}

		return BaseApplication.getInstance().getCachedBitmap();
	}

	public String getProfileId() {
		return account != null ? account.imageUrl : null;
	}

	public String getAccountDisplayName() {
		return account != null ? account.name : null;
	}

	public int getAccountRank() {
		return account != null ? account.rankValue : 0;
	}

	public long getAccountMaxValue() {
		return account != null ? account.upperExperienceLevel : 0;
	}

	public AccountInfo getAccount() {
		return account;
	}

	public DownloadGame[] getMissingApps() {
		// Returns a new array each call, empty when no app has been recorded as missing, so
		// callers can't alter missingApps through it.
		DownloadGame[] downloads;
		if (missingApps == null) {
			downloads = new DownloadGame[0];
		}
		else {
			downloads = new DownloadGame[missingApps.size()];
			missingApps.toArray(downloads);
		}
		return downloads;
	}

	public GameSettings getGameSettings() {
		return gameSettings;
	}

	public LoginDetails getLoginDetails() {
		return loginDetails;
	}

	public int getPrimaryIndex() {
		return primaryIndex;
	}

	public int getSecondaryIndex() {
		return secondaryIndex;
	}

	/**
	 * Returns -1 when neither the tracker nor the stored value has an id. changeLanguage writes
	 * KEY_LOCALE, not the KEY_LANGUAGE_ID read here.
	 */
	public int getLanguageId() {
		int languageId;
		LanguageManager languageManager = BaseApplication.getInstance().getTracker();

		languageId = languageManager != null ? languageManager.getSavedLanguageId() : -1;

		if (languageId == -1) {
			// fall back to the stored id
			String storedId = LocalDataStore.INSTANCE.getString("KEY_LANGUAGE_ID");
			languageId = storedId != null ? Integer.parseInt(storedId) : -1;
		}

		return languageId;
	}

	/**
	 * Gives "" before any translations are loaded, and the id itself when the key has no entry, so
	 * a missing key shows as its own name.
	 */
	public String translate(String id) {
		String value = "";

		if (translations != null) {
			value = (String) translations.get(id);
			if (value == null)
				value = id;
		}
		return value;
	}

	public String getString(String id) {
		return translate(id);
	}

	public String getText(String id) {
		return translate(id);
	}

	/**
	 * The local time now; the server's relative times are added to it.
	 */
	public long getCurrentTime() {
		return System.currentTimeMillis();
	}

	public MarketingInfo getSessionInfo() {
		return sessionInfo;
	}

	/**
	 * The argument is the server's clock; e.g. local 1000500 and server 1000000 store a delta of
	 * 500.
	 */
	public void setServerDeltaTime(long serverTime) {
		serverDeltaTime = System.currentTimeMillis() - serverTime;

		AppLog.warnTagged("BaseDataStore", "serverDeltaTime = " + serverDeltaTime);
	}

	public void setSessionToken(String token) {
		sessionToken = token;
	}

	public void setUserInfo(DailyBonuses userInfo) {
		this.userInfo = userInfo;
	}

	private String tableId;
	private String roomId;
	private String seatId;
	private String gameId;

	/**
	 * Keeps where the player sits, as the table data of the table just joined gives it.
	 */
	public void setTableInfo(String tableId, String roomId, String seatId, String gameId) {
		this.tableId = tableId;
		this.roomId = roomId;
		this.seatId = seatId;
		this.gameId = gameId;
	}

	private int minBet;
	private int maxBet;
	private int defaultBet;
	private int betStep;

	/**
	 * Keeps the bet limits of the table just joined, as its table data gives them.
	 */
	public void setBetSettings(int minBet, int maxBet, int defaultBet, int betStep) {
		this.minBet = minBet;
		this.maxBet = maxBet;
		this.defaultBet = defaultBet;
		this.betStep = betStep;
	}

	/**
	 * Negative counts are ignored and the previous value is kept; saveServerData and setAccount
	 * rely on this.
	 */
	public void setPrimaryIndex(int primaryIndex) {
		if (primaryIndex >= 0)
			this.primaryIndex = primaryIndex;
	}

	public void setSecondaryIndex(int secondaryIndex) {
		if (secondaryIndex >= 0)
			this.secondaryIndex = secondaryIndex;
	}

	/**
	 * Does nothing while no account is set, like the other account setters.
	 */
	public void setAccountCredits(long credits) {
		if (account != null)
			account.balance = credits;
	}

	public void setAccountGems(long gems) {
		if (account != null)
			account.periodicExperience = gems;
	}

	/**
	 * The whole resource is read into one buffer sized by available(), with the platform's default
	 * charset. A ProtocolException from parsing is logged and gives false. Any other exception is
	 * rethrown to the outer catch, which also logs and gives false, and leaves translations as
	 * they were.
	 */
	public boolean loadTranslations(int translationId) {
		InputStream in = null;
		try {
			in = BaseApplication.getInstance().getResources().openRawResource(translationId);
			byte[] data = new byte[in.available()];
			in.read(data);
			String jsonStr = new String(data);

			try {
				translations = ProtocolMessage.parse(jsonStr);
			} catch (Exception e) {
				if (!(e instanceof ProtocolException)) throw e;
				AppLog.log(this, e);
				return false;
			}
		} catch (Exception e) {
			AppLog.log(this, e);
			return false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return true;
	}

	/**
	 * Passing a null settingsString skips persisting, which is how loadGameSettings reapplies
	 * stored settings without writing them again.
	 */
	public void setGameSettings(GameSettings newSettings, String settingsString) {
		gameSettings = newSettings;

		if (gameSettings != null) {
			if (settingsString != null) {
				if (!LocalDataStore.INSTANCE.putOrUpdateString("GameSettingsString", settingsString))
					AppLog.warnTagged("BaseDataStore", "GameSettings couldn't be saved!");
			}

			// The settings' logger URL becomes the global server URL that ErrorReporter calls use.
			Constants.SERVER_URL = gameSettings.loggerUrl;

			// Compares the stored goods version with the new one; e.g. stored "1.5" and settings
			// 2.0 set goodsUpdateNeeded and store "2.0", while an equal or lower version changes
			// nothing.
			float ver = 0;

			byte[] verBuffer = LocalDataStore.INSTANCE.getBytes("Goods Version");
			if (verBuffer != null && verBuffer.length > 0)
				ver = Float.valueOf(new String(verBuffer)).floatValue();

			if (ver < gameSettings.goodsVersion) {
				goodsUpdateNeeded = true;
				ver = gameSettings.goodsVersion;
				LocalDataStore.INSTANCE.putOrUpdateString("Goods Version", Float.toString(ver));
			}
		}
	}

	/**
	 * Expects loginDetails to exist already, since it is written to here. The account's counters
	 * pass through the index setters, so negative ones are dropped.
	 */
	public void setAccount(AccountInfo newAccount) {
		account = newAccount;

		if (account != null) {
			// The all-zero account id is reported to the server and not kept as the login's
			// account id.
			if (account.accountId.equals("00000000-0000-0000-0000-000000000000")) {
				loginDetails.setAccountId(null);
				ErrorReporter.reportError(Constants.SERVER_URL, null, "Account info id equals to EMPTY_GUID", null, Float.toString(AppUtils.getAppVersion()) + " type = " + AppUtils.getClientName(true), false);
			}
			else
				loginDetails.setAccountId(account.accountId);

			setPrimaryIndex(account.newConversations);
			setSecondaryIndex(account.newPromotionsCount);

			// A failure marker for an older image URL is dropped, so the new URL can be requested.
			if (loadingProfileId != null && !loadingProfileId.equals(account.imageUrl))
				loadingProfileId = null;

			// The download is tagged with the account id under "Profile Image"; onLoginResult uses
			// that tag to tell profile replies from other downloads.
			if (!hasProfileImage()) {
				profileImage = null;
				HttpBundle httpBundle = new HttpBundle(account.imageUrl, this, SaveMode.DONT_SAVE, BitmapLoader2.class);
				httpBundle.put("Profile Image", account.accountId);
				BaseApplication.getInstance().getResourceLoader().enqueue(httpBundle);
			}

			AchievementInfo achievement = account.lastAchievement;
			// The achievement image is fetched and saved only when its URL is not yet a stored
			// key, and with shouldNotify false no reply event is expected.
			if (achievement != null && !LocalDataStore.INSTANCE.containsKey(achievement.url)) {
				HttpBundle httpBundle = new HttpBundle(achievement.url, this, SaveMode.SAVE_TO_DB, BitmapLoader2.class);
				httpBundle.shouldNotify = false;
				BaseApplication.getInstance().getResourceLoader().enqueue(httpBundle);
			}

			BaseApplication.getInstance().getApplicationContext().sendBroadcast(account.toIntent());
		}
	}

	public void setLastError(String errorType) {
		lastError = errorType;
	}

	public void setSessionInfo(MarketingInfo sessionInfo) {
		this.sessionInfo = sessionInfo;
	}

	/**
	 * Rebuilds settings from the string saved by setGameSettings, with intSettings dropped and
	 * loaded marked true. With nothing stored it changes nothing, and a parse failure throws
	 * before any state changes.
	 */
	public void loadGameSettings() throws ProtocolException {
		String settingsString = LocalDataStore.INSTANCE.getString("GameSettingsString");
		if (settingsString != null) {
			ProtocolMessage settingsMessage;
			settingsMessage = ProtocolMessage.parse(settingsString);
			GameSettings settings = AppFactoryRegistry.getInstance().getDataFactory().createGameSettings(settingsMessage, "");
			settings.intSettings = null;

			settings.loaded = true;
			setGameSettings(settings, null);
		}
	}

	private ArrayList<DownloadGame> missingApps;

	/**
	 * getPackageInfo throws NameNotFoundException for an app that is not installed. Installed apps
	 * go to the list with installed true. An absent app goes to the list only when notifyAnyway is
	 * set, and every absent app is recorded in missingApps.
	 */
	public void updateMissingApps(DownloadGame[] installedGames) {
		PackageManager manager = BaseApplication.getInstance().getPackageManager();

		ArrayList<DownloadGame> resultApps = new ArrayList<DownloadGame>();
		for (DownloadGame app : installedGames) {
			try {
				manager.getPackageInfo(app.applicationId, 0);
				app.installed = true;
				resultApps.add(app);
			} catch (PackageManager.NameNotFoundException exc) {
				if (app.notifyAnyway) {
					app.installed = false;
					resultApps.add(app);
				}

				addMissingApp(app);
			}
		}

		BaseApplication.getInstance().getDataStore().sendList(resultApps);
	}

	/**
	 * Skips a game whose applicationId is already recorded, so repeated updates don't add
	 * duplicates.
	 */
	private void addMissingApp(DownloadGame game) {
		if (missingApps == null) {
			missingApps = new ArrayList<DownloadGame>();
		}

		for (int i = 0; i < missingApps.size(); ++i) {
			if (missingApps.get(i).applicationId.equals(game.applicationId)) {
				return;
			}
		}

		missingApps.add(game);
	}

	/**
	 * Merges server translations over the local ones: server values win, and keys only the local
	 * table has are kept and logged. E.g. local {a, b} and server {a} give the server's a, the
	 * local b, and a log of "b,". On a decode or parse failure the current table stays and false
	 * is returned.
	 */
	public boolean applyTranslationData(byte[] translationBuffer) {
		if (translationBuffer != null && translationBuffer.length > 0) {
			try {
				String translationStr = new String(translationBuffer, "UTF-8");
				ProtocolMessage serverTranslations = ProtocolMessage.parse(translationStr);
				String missing = "";

				if (translations != null) {
					for (String key : translations.keySet()) {
						if (serverTranslations.get(key) == null) {
							missing += key + ",";
							serverTranslations.put(key, (String) translations.get(key));
						}
					}
				}

				translations = serverTranslations;

				if (missing.length() > 0)
					AppLog.logTagged("BaseDataStore", null, "Missing translation keys from server= " + missing);

				return true;
			} catch (Exception e) {
				AppLog.warnTagged("BaseDataStore", "~~~~~~~~~~~~~~~~~~ ERROR CREATING TRANSLATION STRING-PROTOCOL (" + e.toString() + ")");
				AppLog.log("BaseDataStore", e);
			}
		}

		return false;
	}

	/**
	 * True while a failure marker is set, or when a bitmap is held for the account's current
	 * imageUrl.
	 */
	public boolean hasProfileImage() {
		return loadingProfileId != null || (profileImage != null && (account != null && account.imageUrl.equals(profileImageOwner)));
	}

	/**
	 * Only balance and diamondsBalance are copied; the other account fields stay as they are.
	 */
	public void applyAccountUpdate(AccountBalanceInfo dailyBonuses) {
		if (dailyBonuses != null && account != null) {
			account.balance = dailyBonuses.balance;
			account.diamondsBalance = dailyBonuses.diamondsBalance;
		}
	}

	/**
	 * maxValue comes before minValue in the parameters, which map to upperExperienceLevel and
	 * lowerExperienceLevel.
	 */
	public void setAccountProgress(long experienceValue, long maxValue, long minValue, int rank) {
		if (account != null) {
			account.experience = experienceValue;
			account.lowerExperienceLevel = minValue;
			account.upperExperienceLevel = maxValue;
			account.rankValue = rank;
		}
	}
	
	public boolean isShortcutCreated() {
		boolean value = false;

		// True only when the first stored byte is 1; a missing or empty value gives false.
		byte[] bytes = LocalDataStore.INSTANCE.getBytes("Shortcut_Created");

		if (bytes != null && bytes.length > 0)
			value = bytes[0] == 1;

		return value;
	}
	public boolean shouldAutoConnectThirdParties() {
		// Only the presence of the key counts, not its value; clearAutoConnectThirdParties adds it
		// and logout removes it.
		return !LocalDataStore.INSTANCE.containsKey("AutoConnectThirdParties");
	}

	public void clearAutoConnectThirdParties() {
		LocalDataStore.INSTANCE.putOrUpdateString("AutoConnectThirdParties", "");
	}

	public String getThirdPartyAccessToken(int thirdPartyId) {
		// Each third party has its own key, e.g. id 3 reads "ThirdPartyAccessToken3".
		return LocalDataStore.INSTANCE.getString("ThirdPartyAccessToken" + thirdPartyId);
	}

	public void setThirdPartyAccessToken(int thirdPartyId, String accessToken) {
		LocalDataStore.INSTANCE.putOrUpdateString("ThirdPartyAccessToken" + thirdPartyId, accessToken);
	}

	private void setDeviceId(String uuid) {
		LocalDataStore.INSTANCE.putOrUpdateString("DeviceId", uuid);
	}

	/**
	 * A null or empty stored id is replaced by a new device uuid, which is stored, so later calls
	 * return the same id.
	 */
	private String getDeviceId() {
		String dataStoreId = LocalDataStore.INSTANCE.getString("DeviceId");
		String uuid = dataStoreId;
		if (TextUtils.isEmpty(dataStoreId)) {
			uuid = DeviceInfo2.INSTANCE.getDeviceUuid();
			setDeviceId(uuid);
		}

		return uuid;
	}

	/**
	 * Once loaded, the callback gets the cached info, or null when none was found, without a new
	 * request. Otherwise the fetch runs through PlayGamesManager, and AdvertiserIdRequestCallback
	 * passes the result to the caller's callback.
	 */
	public void loadAdvertiserId(Context owner, ResultCallback callback) {
		if (advertiserIdLoaded) {
			if (advertiserInfo != null) {
				if (callback != null)
					callback.onComplete(advertiserInfo, null);
			}
			else {
				if (callback != null)
					callback.onComplete(null, null);
			}
		}
		else {
			AppLog.warnTagged("BaseDataStore", "Trying to retrieve the advertiser id");

			AdvertiserIdRequestCallback advCallback = new AdvertiserIdRequestCallback(this, callback);
			PlayGamesManager.fetchAdvertisingId(owner, advCallback);
		}
	}

	public String getAdvertiserId() {
		return advertiserInfo != null ? advertiserInfo.getId() : getDeviceId();
	}

	public String getAdvertiserKey() {
		String id = getAdvertiserId();
		return getAdvertiserInfo() == null ? id + "_A" : id + "_B"; // _A marks a device id, _B an advertiser id
	}

	public AdvertiserInfo getAdvertiserInfo() {
		return advertiserInfo;
	}

	/**
	 * Static, so it is shared by all data store instances. Entries are grouped by the owner's
	 * class name, so every instance of one class uses the same slots.
	 */
	private static HashMap<String, HashMap<String, Object>> objectExtras;

	/**
	 * Null arguments are ignored; an existing value under the key is replaced.
	 */
	public static void putObjectExtra(Object owner, String key, Object value) {
		if (owner == null || key == null || value == null)
			return;

		if (objectExtras == null)
			objectExtras = new HashMap<String, HashMap<String, Object>>();

		String ownerKey = owner.getClass().getName();
		HashMap<String, Object> items = objectExtras.get(ownerKey);
		if (items == null) {
			items = new HashMap<String, Object>();
			objectExtras.put(ownerKey, items);
		}

		if (items.containsKey(key))
			items.remove(key);

		items.put(key, value);
	}

	/**
	 * Removes the value as it returns it, so each put can be taken once; it returns null when
	 * nothing is stored.
	 */
	public static Object takeObjectExtra(Object owner, String key) {
		Object value = null;

		if (objectExtras != null && owner != null && key != null) {
			String ownerKey = owner.getClass().getName();
			HashMap<String, Object> items = objectExtras.get(ownerKey);
			if (items != null) {
				value = items.remove(key);
			}
		}

		return value;
	}

	public static void clearObjectExtras(Object owner) {
		if (objectExtras != null && owner != null)
			objectExtras.remove(owner.getClass().getName());
	}

	@Override
	public void onEvent(Event e) {
		// Only macro type 7 is handled; all other events are ignored.
		switch (e.getMacroType2()) {
			case 7:
				onLoginResult((HttpEvent) e);
				break;
		}
	}

	/**
	 * Runs for download replies. Only replies tagged "Profile Image" change state, and
	 * PROFILE_IMAGE_READY is posted after both success and failure, so listeners are told either
	 * way.
	 */
	private void onLoginResult(HttpEvent e) {
		switch (e.getResultType()) {
			case FAILURE: {
				HttpBundle bundle = (HttpBundle) e.bundle;
				if (e.bundle.get("Profile Image") != null) {
					//profile load failed...
					loadingProfileId = bundle.url;
				}
			}
			// a failed profile load continues into the success handling
			case SUCCEEDED: {
				HttpBundle bundle = (HttpBundle) e.bundle;
				if (e.bundle.get("Profile Image") != null) {
					profileImageOwner = bundle.url;
					// On failure this stores whatever the reply carries; getProfileImage falls
					// back to the cached bitmap when it is null.
					profileImage = (Bitmap) bundle.out.data;
					postEvent(new ReadyStateEvent(ReadyState.PROFILE_IMAGE_READY));
				}
			}
			break;
		}
	}

	public void registerListener(Enum<?> type, FragmentEventListener listener) {
		eventDispatcher.addListener(type, listener);
	}

	public boolean removeListener(Enum<?> type, FragmentEventListener listener) {
		return eventDispatcher.removeListener(type, listener);
	}

	@Override
	public void onUpdate() {
	}

	public void postEvent(Event event) {
		eventDispatcher.dispatch(event);
	}

	/**
	 * The new Throwable records the caller's stack, and password and signature are sent as "***"
	 * when present, so their values are not reported.
	 */
	private void logSaveError(String loginName, String password, int loginMethod, String fbUid, String accountId, String signature) {
		//Send event to server logger
		Throwable caught = new Throwable();
		String message = "Problem saving details to DB with: " +
			"loginName = " + loginName +
			"  loginPass = " + (password != null ? "***" : null) +
			"  loginMethod = " + loginMethod +
			"  loginFbUid = " + fbUid +
			"  accountId = " + accountId +
			"  signature = " + (signature != null ? "***" : null);

		ErrorReporter.reportError(Constants.SERVER_URL, caught, message, null, Float.toString(AppUtils.getAppVersion()) + " type = " + AppUtils.getClientName(true), false);
	}

	/**
	 * Runs at most once: the "GooglePlusPatch" marker is written before anything else. When the
	 * old shared login.dragon holds method 3, the files are rewritten from the current details,
	 * which skips that file for method 3, and the old file is deleted.
	 */
	private void patchGooglePlusLogin() {
		if (LocalDataStore.INSTANCE.getString("GooglePlusPatch") == null) {
			LocalDataStore.INSTANCE.putOrUpdateString("GooglePlusPatch", "yes");
			String prevLogin = readLoginFile("@ROOTshared/login.dragon");
			if (prevLogin != null && isLoginMethodInFile(prevLogin, 3)) {
				AppLog.warnTagged("BaseDataStore", "patching login-details with method G+...");
				saveLoginDetailsToFile();
				FileStorage.deleteWithEncoding("@ROOTshared/login.dragon", EncodingType.EXTENSION_4_BYTES);
			}
			else {
				AppLog.warnTagged("BaseDataStore", "patching did not find G+ in old file or old file does not exists.");
			}
		}
		else {
			AppLog.warnTagged("BaseDataStore", "patching already run once, not running again.");
		}
	}

	/**
	 * Built once; later calls return the same object until logout replaces it. Sources are tried
	 * in order: stored preferences, then the private file, then the shared files. A shared file
	 * whose method is 2 is ignored.
	 */
	public LoginDetails loadOrGetLoginDetails() {
		if (loginDetails != null) return loginDetails;
		loginDetails = new LoginDetails();

		boolean gotDetails = loadLoginDetailsFromPrefs(loginDetails);

		if (!gotDetails) {
			String prevLogin = readCurrentLoginDetails();
			if (prevLogin == null) {
				prevLogin = readLegacySharedLogin();
				if (prevLogin != null) {
					if (!isLoginMethodInFile(prevLogin, 2))
						loadLoginDetailsFromFile(loginDetails, prevLogin);
				}
			}
			else {
				loadLoginDetailsFromFile(loginDetails, prevLogin);
			}
		}

		patchGooglePlusLogin();
		return loginDetails;
	}

	/**
	 * Signature and guest credentials are always applied. The other fields go through
	 * saveLoginDetails only when a method is stored, with GP uid used for method 3 and FB uid
	 * otherwise; that call also starts a file write. Returns whether the details now have a status
	 * other than NONE.
	 */
	protected boolean loadLoginDetailsFromPrefs(LoginDetails loginDetails) {
		String lt = LocalDataStore.INSTANCE.getString("Login method");
		int loginMethod = lt != null ? Integer.parseInt(lt) : -1;
		String loginName = LocalDataStore.INSTANCE.getString("Login name");
		String password = LocalDataStore.INSTANCE.getString("Password");
		String fbUid = LocalDataStore.INSTANCE.getString("FB uid");
		String gpUid = LocalDataStore.INSTANCE.getString("GP uid");
		String accountId = LocalDataStore.INSTANCE.getString("Account id");
		String signature = LocalDataStore.INSTANCE.getString("Signature");
		String guestId = LocalDataStore.INSTANCE.getString("Guest Account id");
		String guestSignature = LocalDataStore.INSTANCE.getString("Guest Signature");

		loginDetails.setSignature(signature);
		loginDetails.setGuestCredentials(guestId, guestSignature);

		// a stored login method means stored details: apply them to the in-memory login details
		if (loginMethod != -1) {
			saveLoginDetails(loginName, password, loginMethod, loginMethod == 3 ? gpUid : fbUid, accountId);
		}

		boolean dbDetailsExists = loginDetails.getDetailsStatus() != LoginDetailsStatus.NONE;

		AppLog.warnTagged("BaseDataStore", "loadFileLoginDetails", "dbDetailsExists = ", dbDetailsExists, "loginMethod = ", loginMethod);

		return dbDetailsExists;
	}

	protected boolean loadLoginDetailsFromFile(LoginDetails loginDetails, String prevLogin) {
		boolean loginDetailsLoaded = true;
		try {
			// Every read happens before the first setter, so a failure in decrypting, parsing or
			// reading the method number leaves loginDetails unchanged and returns false.
			ProtocolMessage loginMessage = ProtocolMessage.parse(AesCipher.decrypt(prevLogin, "LOGIN_ENCRYPTION_KEY"));

			String loginName = loginMessage.get("Login name");
			String password = loginMessage.get("Password");
			String lt = loginMessage.get("Login method");
			int loginMethod = lt != null ? Integer.parseInt(lt) : -1;
			String fbUid = loginMessage.get("FB uid");
			String gpUid = loginMessage.get("GP uid");
			String accountId = loginMessage.get("Account id");
			String signature = loginMessage.get("Signature");
			loginDetails.setLoginName(loginName);
			loginDetails.setPassword(password);
			loginDetails.setLoginMethod(loginMethod);
			loginDetails.setUid(1, fbUid);
			loginDetails.setUid(3, gpUid);
			loginDetails.setAccountId(accountId);
			loginDetails.setSignature(signature);

			String guestId = loginMessage.get("Guest Account id");
			String guestSignature = loginMessage.get("Guest Signature");

			loginDetails.setGuestCredentials(guestId, guestSignature);
		} catch (Exception e) {
			AppLog.log("BaseDataStore", e);
			loginDetailsLoaded = false;
		}
		return loginDetailsLoaded;
	}

	private boolean isLoginMethodInFile(String prevLogin, int methodToCheck) {
		boolean found = false;
		try {
			ProtocolMessage loginMessage = ProtocolMessage.parse(AesCipher.decrypt(prevLogin, "LOGIN_ENCRYPTION_KEY"));

			// A file without a method fails parseInt, which is caught, so the answer is false.
			int loginMethod = Integer.parseInt(loginMessage.get("Login method"));
			if (loginMethod == methodToCheck)
				found = true;
		} catch (Exception e) {
			AppLog.log("BaseDataStore", e);
		}
		return found;
	}

	private void resetLoginCredentials() {
		loginDetails.setGuestCredentials(null, null);
	}

	private void clearLoginIdentity(int index) {
		loginDetails.setUid(index, null);
	}

	private void clearLoginIdentities() {
		clearLoginIdentity(1);
		clearLoginIdentity(3);
	}

	private void clearLoginNames() {
		loginDetails.setLoginName(null);
		loginDetails.setPassword(null);
	}

	/**
	 * Integer.MIN_VALUE keeps the current method. A negative method or a null accountId only logs
	 * the failed save.
	 */
	public void saveLoginDetails(String loginName, String password, int loginMethod, String fbUid, String accountId) {

		if (loginMethod == Integer.MIN_VALUE) {
			loginMethod = loginDetails.getLoginMethod();
		}

		if (loginMethod >= 0 && accountId != null) {
			loginDetails.setLoginMethod(loginMethod);
			loginDetails.setAccountId(accountId);

			// Both stored uids (indexes 1 and 3) are cleared, and the new uid is set afterwards at
			// the index equal to the method.
			clearLoginIdentities();

			// Method 0 drops guest credentials and keeps name and password, taking a missing one
			// from the current details and setting them only when both exist. Methods 1 and 3 drop
			// guest credentials and fall through to clear name and password. Method 2 clears only
			// name and password. Any other method changes neither. E.g. (null, null, 3, "g1",
			// "acc") leaves account acc with uid 3 set to "g1" and no name, password or guest
			// credentials.
			switch (loginMethod) {
				case 0:
					resetLoginCredentials();
					if (loginName == null)
						loginName = loginDetails.getLoginName();
					if (password == null)
						password = loginDetails.getPassword();

					if (loginName != null && password != null) {
						loginDetails.setLoginName(loginName);
						loginDetails.setPassword(password);
					}
					break;

				case 1:
				case 3:
					resetLoginCredentials();
				case 2:
					clearLoginNames();
			}

			if (fbUid != null)
				loginDetails.setUid(loginMethod, fbUid);

			// The thread writes the updated details to the login files off the caller's thread.
			new AdvertiserIdThread(this).start();

			Intent updateIntent = loginDetails.buildUpdateIntent();
			if (updateIntent != null)
				BaseApplication.getInstance().getApplicationContext().sendBroadcast(updateIntent);
		}
		else {
			logSaveError(loginName, password, loginMethod, fbUid, accountId, loginDetails.getSignature());
		}
	}

	// AdvertiserIdThreads write in turn: an earlier thread's older details can't land after a later thread's.
	private synchronized void saveLoginDetailsToFile() {
        /*
         * Login details are always written to the app's private file ('login.dragon').
         * Unless the login method is -1 or 2 they are also written to the shared files
         * ('@ROOTshared/login2.dragon', and '@ROOTshared/login.dragon' for methods other than 3).
         * */

		ProtocolMessage loginMessage = new ProtocolMessage();
		if (loginDetails.getLoginName() != null)
			loginMessage.put("Login name", loginDetails.getLoginName());
		if (loginDetails.getPassword() != null)
			loginMessage.put("Password", loginDetails.getPassword());
		loginMessage.put("Login method", Integer.toString(loginDetails.getLoginMethod()));
		if (loginDetails.getFbUid() != null)
			loginMessage.put("FB uid", loginDetails.getFbUid());
		if (loginDetails.getGpUid() != null)
			loginMessage.put("GP uid", loginDetails.getGpUid());
		if (loginDetails.getAccountId() != null)
			loginMessage.put("Account id", loginDetails.getAccountId());
		if (loginDetails.getSignature() != null)
			loginMessage.put("Signature", loginDetails.getSignature());
		if (loginDetails.getGuestAccountId() != null)
			loginMessage.put("Guest Account id", loginDetails.getGuestAccountId());
		if (loginDetails.getGuestSignature() != null)
			loginMessage.put("Guest Signature", loginDetails.getGuestSignature());

		if (!loginMessage.isEmpty()) {
			try {
				String encriptedLoginString = AesCipher.encrypt(loginMessage.toString(), "LOGIN_ENCRYPTION_KEY");
				ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
				DataOutputStream os = new DataOutputStream(byteArrayOS);
				// writeUTF adds a two-byte length before the text, which readUTF in readLoginFile
				// expects. Text too long for that length throws, and the catch below logs it, so
				// nothing is written.
				os.writeUTF(encriptedLoginString);
				byte[] dataToWrite = byteArrayOS.toByteArray();

				//private copy
				FileStorage.writeBytes("login.dragon", dataToWrite, EncodingType.EXTENSION_4_BYTES);

				if (loginDetails.getLoginMethod() != -1 && loginDetails.getLoginMethod() != 2) {

					AppLog.warnTagged("BaseDataStore", "saving login details to shared file:@ROOTshared/login2.dragon");

					//saving to shared directory in fileSystem
					FileStorage.writeBytes("@ROOTshared/login2.dragon", dataToWrite, EncodingType.EXTENSION_4_BYTES);

					if (loginDetails.getLoginMethod() != 3) {
						AppLog.warnTagged("BaseDataStore", "saving login details to shared file:@ROOTshared/login.dragon");
						FileStorage.writeBytes("@ROOTshared/login.dragon", dataToWrite, EncodingType.EXTENSION_4_BYTES);
					}
				}
			} catch (Exception e) {
				AppLog.log(this, e);
			}
		}
	}

	public abstract boolean isAvailable();

	/**
	 * Guest credentials are kept in the store and re-applied, so a guest account survives logout.
	 * With method -1 the files are rewritten only in the private file, and removing
	 * AutoConnectThirdParties makes shouldAutoConnectThirdParties true again.
	 */
	public void logout() {
		loginDetails = new LoginDetails();
		this.account = null;

		LocalDataStore.INSTANCE.remove("Login name");
		LocalDataStore.INSTANCE.remove("Password");
		LocalDataStore.INSTANCE.remove("Login method");
		LocalDataStore.INSTANCE.remove("FB uid");
		LocalDataStore.INSTANCE.remove("GP uid");
		LocalDataStore.INSTANCE.remove("Account id");
		LocalDataStore.INSTANCE.remove("Signature");

		loginDetails.setLoginMethod(-1);

		String guestId = LocalDataStore.INSTANCE.getString("Guest Account id");
		String guestSignature = LocalDataStore.INSTANCE.getString("Guest Signature");

		loginDetails.setGuestCredentials(guestId, guestSignature);

		LocalDataStore.INSTANCE.remove("AutoConnectThirdParties");

		try {
			saveLoginDetailsToFile();
		} catch (Exception e) {
			AppLog.log(this, e);
		}

		BaseApplication.getInstance().getApplicationContext().sendBroadcast(new Intent("com.gamestudio.widget.ResetLogin"));
	}

	private String readCurrentLoginDetails() {
		return readLocalLoginDetails();
	}

	protected String readLegacySharedLogin() {
		return readSharedLoginDetails();
	}

	protected final String readUserLoginFile(String userName) {
		return readLoginFile("@ROOT" + userName + "/login.dragon");
	}

	/**
	 * login2.dragon is preferred; the older shared login.dragon is read only when it is absent or
	 * unreadable.
	 */
	private String readSharedLoginDetails() {
		String loginString = readLoginFile("@ROOTshared/login2.dragon");
		return loginString == null ? readLoginFile("@ROOTshared/login.dragon") : loginString;
	}

	private String readLocalLoginDetails() {
		return readLoginFile("login.dragon");
	}

	/**
	 * Returns the still-encrypted string written by saveLoginDetailsToFile. A missing file gives
	 * null, and any failure, Throwable included, is logged and also gives null.
	 */
	private String readLoginFile(String path) {
		InputStream fis = null;
		DataInputStream ois = null;
		String dataBuffer = null;
		try {
			AppLog.warnTagged("BaseDataStore", "trying login-details read from file:" + path);

			fis = FileStorage.openStream(path, true, EncodingType.EXTENSION_4_BYTES);
			if (fis != null) {
				ois = new DataInputStream(fis);
				dataBuffer = ois.readUTF();
				AppLog.warnTagged("BaseDataStore", "login-details read found " + dataBuffer.length() + " bytes");
			}
			else
				AppLog.warnTagged("BaseDataStore", "login-details read found nothing");
		} catch (Throwable e) {
			AppLog.log("BaseDataStore", e);
			dataBuffer = null;
			AppLog.warnTagged("BaseDataStore", "login-details read found nothing");
		} finally {
			try {
				if (ois != null)
					ois.close();
				if (fis != null)
					fis.close();
			} catch (IOException e) {
				AppLog.log("BaseDataStore", e);
			}
		}
		return dataBuffer;
	}

	/**
	 * The device id sent to the server: the stored one, or a new device uuid that is then stored.
	 */
	public String getStoredDeviceId() {
		return getDeviceId();
	}

	/**
	 * Writes the current login details to the login files; AdvertiserIdThread runs it off the
	 * caller's thread after saveLoginDetails.
	 */
	static void writeLoginFiles(BaseDataStore dataStore) {
		dataStore.saveLoginDetailsToFile();
	}

	/**
	 * Keeps the signature the server sent with the login details and writes them to the login
	 * files.
	 */
	public void saveSignature(String signature) {
		// loadOrGetLoginDetails makes sure the details exist before the signature is set; the
		// thread then writes them to the files.
		loadOrGetLoginDetails().setSignature(signature);
		new AdvertiserIdThread(this).start();
	}

	/**
	 * The key that goes with a guest account id: the signature of the current login.
	 */
	/**
	 * The counters a login brings: new conversations and new promotions.
	 */
	public void saveServerData(LoginInfo loginInfo) {
		// Negative counters are dropped by the index setters, keeping the previous values.
		setPrimaryIndex(loginInfo.newConversations);
		setSecondaryIndex(loginInfo.newPromotionsCount);
	}

	public String getGuestKey() {
		return loadOrGetLoginDetails().getSignature();
	}

	/**
	 * True once guest credentials are stored with the login details.
	 */
	public boolean hasGuestLoginOccurred() {
		// False until loadOrGetLoginDetails has run, even when guest credentials are stored.
		return loginDetails != null && loginDetails.getGuestAccountId() != null;
	}

	/**
	 * The server names the language to use: it becomes the app's locale and is kept for the next
	 * start.
	 */
	public void changeLanguage(String serverName) {
		LocalDataStore.INSTANCE.putOrUpdateString("KEY_LOCALE", serverName);
		BaseApplication.getInstance().setLocale(serverName);
	}

	/**
	 * Puts the stored game settings back in place of the ones the server sent, so a new
	 * connection asks the server for them again. Without stored settings the current ones stay.
	 */
	public void resetGameSettings() {
		try {
			loadGameSettings();
		} catch (ProtocolException e) {
			AppLog.log(this, e);
		}
	}
}
