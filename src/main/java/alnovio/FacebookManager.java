/*
 * Wraps the Facebook SDK session for one host screen. init builds a UiLifecycleHelper on the host
 * activity and the session status callback, and resume, saveState, pause, destroy and
 * onActivityResult2 pass the screen lifecycle to it; each of these skips the helper while init has
 * not run. Login goes through loginWith, which finishes, joins, opens or creates the active
 * session for the configured application id, then loads the user into the static currentUser and
 * reports the outcome to the ThirdPartyListener. Publishing and invite dialogs first pass through
 * an AccountManager2 upgrade request whose listeners call back into this manager. Graph requests
 * run on the main thread through executeRequest2, and request errors are mapped to reopen, skip,
 * popup or failure outcomes on a RecoveryCallback.
 */
package alnovio;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.telletia.infra.application.BaseApplication;
import com.facebook.AppEventsLogger;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookServiceException;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.UiLifecycleHelper;
import com.facebook.internal.Utility;
import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class FacebookManager {
	static final String TAG = FacebookManager.class.getSimpleName();
	static final Uri FACEBOOK_URI = Uri.parse("http://m.facebook.com");

	/**
	 * Tracks session state changes.
	 */
	private final Session.StatusCallback statusCallback = new FacebookSessionCallback(this);

	// ------------------------------------------ MEMBERS ---------------------------------------------- //

	static GraphUser currentUser;

	PublishCallback bragCallback;
	/**
	 * Stays null until init runs, which is why every lifecycle forwarder checks it first.
	 */
	UiLifecycleHelper lifecycleHelper;

	final FacebookPublisher uiHandler = new FacebookPublisher(this);
	/**
	 * Receives the login outcomes from notifyLoginResult and handleLoginError; while it is null
	 * those outcomes are dropped.
	 */
	private ThirdPartyListener thirdPartyListener;

	/**
	 * The attached screen, set by init and resume and cleared by pause. Opening or creating a
	 * session dereferences it, so login only works between resume and pause.
	 */
	ScreenHost host;

	/**
	 * Nothing is usable until init supplies the host, the listener and the lifecycle helper.
	 */
	FacebookManager() {
	}

	/**
	 * The helper is built on the host activity with statusCallback, and onCreate receives the
	 * saved state so the SDK can restore a session written earlier by saveState.
	 */
	void init(ScreenHost activity, Bundle savedInstanceState, ThirdPartyListener thirdPartyListener) {
		this.host = activity;
		this.thirdPartyListener = thirdPartyListener;

		lifecycleHelper = new UiLifecycleHelper(activity.getHostActivity(), statusCallback);
		lifecycleHelper.onCreate(savedInstanceState);
	}

	void resume(ScreenHost activity) {
		this.host = activity;
		Session session = Session.getActiveSession();
		// Only opened or closed sessions are replayed; created or opening sessions are left to
		// their own callbacks. In FacebookSessionCallback only OPENED_TOKEN_UPDATED causes any
		// action.
		if (session != null && (session.isOpened() || session.isClosed())) {
			// instead of total login process, we just fire the callback.
			statusCallback.call(session, session.getState(), null);
		}

		// App events are activated before the helper resumes; pause does the reverse with
		// deactivateApp.
		activateApp2(activity.getHostActivity());
		if (lifecycleHelper != null) {
			lifecycleHelper.onResume();
		}
	}

	void saveState(Bundle outstate) {
		if (lifecycleHelper != null) {
			lifecycleHelper.onSaveInstanceState(outstate);
		}
	}

	void pause() {
		// Uses the host before it is cleared, so pause must follow init or resume while a host is
		// set.
		deactivateApp(host.getHostActivity());
		host = null;
		if (lifecycleHelper != null) {
			lifecycleHelper.onPause();
		}
	}

	void destroy() {
		if (lifecycleHelper != null) {
			lifecycleHelper.onDestroy();
		}
	}

	/**
	 * If the active session is missing or not open for the new id, it is closed and its token
	 * cleared before the SDK default id changes. Example: a session open for id A with settings
	 * now naming B is logged out and currentUser becomes null.
	 */
	void applyAppConfig(GameSettings fsettings) {
		if (!isSessionOpenFor(fsettings.facebookApplicationId)) {
			logout2();
		}
		Settings.setApplicationId(fsettings.facebookApplicationId);
	}

	/**
	 * A null bitmap fails at once with ActionFailed; otherwise the photo is published by
	 * PublishPhotoLoginListener after the account upgrade request of type 1 completes. callback
	 * must be non-null on the null-bitmap path.
	 */
	public void bragBitmap(String params, Bitmap bitmap, PublishCallback callback) {
		AppLog.warnTagged(TAG, "brag()", "text=", params, "bitmap=", bitmap, "callback=", callback);

		if (bitmap == null) {
			AppLog.formatLines(TAG, ">>>>>> bitmap object cannot be null. Nothing will be published.");
			callback.onPublishError(PublishResult.ActionFailed);
			return;
		}

		AccountManager2.getInstance().handleUpgradeAccount(AccountRequestFactory.createUpgradeRequest(1, new PublishPhotoLoginListener(this, callback, params, bitmap)));
	}

	public void bragFeed(FeedPostData params, PublishCallback callback) {
		AppLog.warnTagged(TAG, "brag()", "params=", params, "callback=", callback);

		// Returns without calling callback, unlike the null-bitmap case in bragBitmap.
		if (params == null) {
			AppLog.formatLines(TAG, ">>>>>> FacebookFeedPostData object cannot be null. Nothing will be published.");
			return;
		}

		AccountManager2.getInstance().handleUpgradeAccount(AccountRequestFactory.createUpgradeRequest(1, new PublishParamsLoginListener(this, callback, params)));
	}

	public void inviteFriends(String dialogTitle, String shareText, PermissionsListener listener) {
		// The translated INVITE_FRIENDS text becomes the dialog message; title and share text pass
		// through unchanged.
		String specificMessage = BaseApplication.getInstance().getConfig().translate("INVITE_FRIENDS");
		showInviteDialogWithFilter(specificMessage, dialogTitle, shareText, listener);
	}

	/**
	 * Opens an Facebook-Login session for the current application. in case
	 * the user is not connected to Facebook, he will be shown a login page.
	 * 
	 * This method first handles the various forms a session can
	 * be present at any given time, according to which we decide
	 * what action is needed (open / create)
	 * 
	 * If the session is already opened, it makes sure we have the user
	 * information required.
	 * 
	 * Else, in case the session is linked to the current application -
	 * we open it for read and fetch the user details.
	 * Else, we create, open for read and fetch the user details.
	 */
	void login2() {
		// With a null callback, finalizeLogin2 and SessionStateListener receive null.
		loginWith(null);
	}

	private void loginWith(SessionCallback callback) {

		AppLog.warnTagged(TAG, "login()");
		Session session = Session.getActiveSession();
		// The branches that open, join or create a session use this single listener. An already
		// open session skips it and goes straight to finalizeLogin2.
		SessionStateListener resultCallback = new SessionStateListener(this, callback);

		// A session is reused only if its id equals the configured one. Example: an active session
		// for id A while the settings name B falls to the else branch and a fresh session is
		// created.
		if (session != null && session.getApplicationId().equals(BaseApplication.getInstance().getConfig().getGameSettings().facebookApplicationId)) {

			AppLog.warnTagged(TAG, ">>>>>> Session exists");

			if (session.isOpened()) {

				AppLog.warnTagged(TAG, ">>>>>>>>> Session is active and open!");

				// I already have an open session. need to make sure I have all the relevant permission -
				// including user details.
				finalizeLogin2(callback);

			} else if (session.getState() == SessionState.OPENING) {

				AppLog.warnTagged(TAG, ">>>>>>>>> Session is already opening");

				// the earlier open is still running; its result is reported through resultCallback.
				session.addCallback(resultCallback);

			} else if (!session.isClosed()) {

				AppLog.warnTagged(TAG, ">>>>>>>>> Session is in created state");

				// the session is in some limbo state. trying to open.
				Session.OpenRequest openRequest = new Session.OpenRequest(host.getHostActivity());
				// The listener is attached before openForRead so the result of this open reaches
				// it.
				openRequest.setPermissions(getReadPermissions());
				session.addCallback(resultCallback);
				session.openForRead(openRequest);

			} else {

				AppLog.warnTagged(TAG, ">>>>>>>>> State is in closed state");

				// session is closed - creating a new one
				createNewSession2(resultCallback);
			}
		} else {

			// we have no active session, or there is - but it's linked to a different application id.
			// need to open a new session.

			AppLog.warnTagged(TAG, ">>>>>> Session not exists, going to open a new session");

			createNewSession2(resultCallback);
		}
	}

	/**
	 * Makes sure there is currently no open session.
	 */
	void logout2() {
		// Closing also clears the token, and currentUser is cleared even without a session, so the
		// next finalizeLogin2 loads the user again.
		AppLog.warnTagged(TAG, "logout()");

		Session session = Session.getActiveSession();
		if (session != null) {
			AppLog.warnTagged(TAG, ">>>>> Closing session");

			if (!session.isClosed()) {
				session.closeAndClearTokenInformation();
			}
		}

		currentUser = null;
	}

	/**
	 * marks the app as "active" for Facebook app events, when enabled in the game settings.
	 */
	private void activateApp2(Context activity) {
		AppLog.warnTagged(TAG, "activateApp()", "Context=", activity);

		BaseDataStore store = BaseApplication.getInstance().getConfig();
		if (store != null) {

			GameSettings settings = store.getGameSettings();
			// Requires a config, settings, the ads flag and a non-null app id; deactivateApp
			// applies the same checks.
			if (settings != null && settings.facebookAdsActive && (settings.facebookApplicationId != null)) {
				AppEventsLogger.activateApp(activity, settings.facebookApplicationId);
			}
		}
	}

	/**
	 * @see #activateApp2
	 */
	private void deactivateApp(Context util) {
		AppLog.warnTagged(TAG, "deActivateApp()", "Context=", util);

		BaseDataStore store = BaseApplication.getInstance().getConfig();
		if (store != null) {
			GameSettings settings = store.getGameSettings();
			if (settings != null && settings.facebookAdsActive && (settings.facebookApplicationId != null)) {

				AppEventsLogger.deactivateApp(util, settings.facebookApplicationId);
			}
		}
	}

	/**
	 * Unlike logout2, this closes without clearing the token information.
	 */
	private static void closeSession() {
		Session session = Session.getActiveSession();
		if (session != null && !session.isClosed()) {
			AppLog.warnTagged(TAG, ">>>>> Closing session");
			session.close();
		}
	}

	// ----------------------- READ and EXECUTE (Request) PERMISSIONS ----------------------------- //

	public static boolean hasPermission(String permissionTag) {
		Session session = Session.getActiveSession();
		// False whenever there is no active session.
		return (session != null && session.isPermissionGranted(permissionTag));
	}

	public static boolean hasAllPermissions(Collection<String> permissionTags) {
		Session session = Session.getActiveSession();
		// False for a null collection or without an active session; otherwise true only if every
		// tag is among the session's permissions.
		return (session != null && permissionTags != null && Utility.isSubset(permissionTags, session.getPermissions()));
	}

	public void requestWritePermission2(SessionStatusListener callback) {
		requestPermission(false, callback);
	}

	/**
	 * Always asks for publish_actions. With readOnly false and the permission already granted,
	 * callback.onCancel runs and no request is made. With readOnly true the request runs even when
	 * granted.
	 */
	void requestPermission(boolean readOnly, SessionStatusListener callback) {
		AppLog.warnTagged(TAG, "requestWritePermission()", "enforce=", readOnly, "listener=", callback);

		List<String> permissions = new ArrayList<String>();
		permissions.add("publish_actions");

		if (!readOnly && hasAllPermissions(permissions)) {

			AppLog.warnTagged(TAG, ">>> user already have this permission!");
			callback.onCancel();

		} else {

			AppLog.warnTagged(TAG, ">>> requesting permission...");
			new PublishPermissionsRequest(this, permissions, new PermissionLoggingListener(this, callback)).run();
		}
	}

	void onActivityResult2(int requestCode, int responseCode, Intent data) {
		AppLog.warnTagged(TAG, "onActivityResult()", "requestCode=", requestCode, "resultCode=", responseCode, "data=", data);
		if (lifecycleHelper != null) {
			// ShareDialogCallback receives the results of dialogs the helper tracks.
			lifecycleHelper.onActivityResult(requestCode, responseCode, data, new ShareDialogCallback(this));
		}
	}

	static boolean isSessionOpenForApp() {
		BaseDataStore store = BaseApplication.getInstance().getConfig();
		GameSettings fsettings = store.getGameSettings();
		// Missing settings give a null id, which isSessionOpenFor always answers with false.
		String appId = fsettings != null ? fsettings.facebookApplicationId : null;
		return isSessionOpenFor(appId);
	}

	private static boolean isSessionOpenFor(String application) {
		Session session = Session.getActiveSession();
		// True only for an active session with a non-null app id equal to the argument that is
		// also opened.
		return (session == null || session.getApplicationId() == null || !session.getApplicationId().equals(application) ? false : session.isOpened());
	}

	public static GraphUser getCurrentUser() {
		return currentUser;
	}

	static String getAccessToken() {
		Session session = Session.getActiveSession();
		// Null without an active session.
		return session != null ? session.getAccessToken() : null;
	}

	/**
	 * Static, so it touches neither the host nor the listener, only the active session and the
	 * cached user.
	 */
	static void dispose2() {

		AppLog.warnTagged(TAG, "dispose()");

		closeSession();
		currentUser = null;
	}

	/*
	 * Creates and opens a new session for the configured app id. Without a configured app id,
	 * the app id specified in meta-data is used.
	 */
	private void createNewSession2(Session.StatusCallback callback2) {
		// Assumes the config holds game settings, and host must be set for both branches below.
		String appId = BaseApplication.getInstance().getConfig().getGameSettings().facebookApplicationId;

		AppLog.warnTagged(TAG, "createNewSession()", "activity=", host, "facebookApplicationId=", appId, "loginCallback=", callback2);

		if (appId != null) {

			AppLog.warnTagged(TAG, ">>>>>> Creating session from the given application id");

			// Create session - specific application id.
			Session session = new Session.Builder(host.getHostActivity()).setApplicationId(appId).build();
			// Made active before opening so Session.getActiveSession returns it while the open is
			// in progress.
			Session.setActiveSession(session);

			Session.OpenRequest openRequest = new Session.OpenRequest(host.getHostActivity());
			openRequest.setCallback(callback2);
			openRequest.setPermissions(getReadPermissions());
			session.openForRead(openRequest);
		} else {

			AppLog.warnTagged(TAG, ">>>>>> Creating session from specified application id in meta data");

			// Passing true lets the SDK show its login UI.
			Session.openActiveSession(host.getHostActivity(), true, callback2);
		}
	}

	// -------------------- PERMISSIONS REQUEST & PUBLISHER ----------------------- //

	private List<String> getReadPermissions() {
		// These read permissions go with every open request this class makes.
		List<String> permissions = new ArrayList<String>();
		permissions.add("email");
		permissions.add("user_friends");
		return permissions;
	}

	public void showInviteDialogWithFilter(String message, String title, String data, PermissionsListener listener) {
		Bundle params = new Bundle();
		// The app_non_users filter limits the request dialog to friends who do not use the app; no
		// preselected ids are passed.
		params.putString("filters", "app_non_users");
		showInviteDialog2(message, title, data, params, null, new FriendsInviteCallback(this, listener));
	}

	private void showInviteDialog2(String message, String title, String data, Bundle params, List<String> selection, PermissionsListener listener) {
		AppLog.warnTagged(TAG, "showInviteDialog()", "title=", message, "message=", title, "data=", data, "params=", params, "friendsIds=", selection, "listener=", listener);

		// RequestDialogListener shows the dialog once the account upgrade request of type 1
		// completes.
		AccountManager2.getInstance().handleUpgradeAccount(AccountRequestFactory.createUpgradeRequest(1, new RequestDialogListener(this, listener, params, message, title, selection, data)));
	}

	// --------------------- ACCOUNT MANAGING --------------------------- //

	void finalizeLogin2(SessionCallback callback) {
		// A cached user reports success at once without using callback. If the session is open for
		// the configured app, the user is fetched. Otherwise a failure that is not a cancel goes
		// to the listener.
		AppLog.warnTagged(TAG, "finalizeLogin()");

		if (currentUser != null) {
			AppLog.warnTagged(TAG, "Already have user details.", "user=", currentUser);
			notifyLoginResult(true);

		} else if (isSessionOpenForApp()) {
			fetchCurrentUser(new UserDetailsCallback(this, callback));
		} else {
			reportFatalError("This is a fatal exception! We've received that the state of the session is OPENED but we don't have any active session in hand.");
		}
	}

	private void fetchCurrentUser(Request.GraphUserCallback callback) {
		// ErrorHandlingUserCallback wraps the caller's callback, and the request runs singly, not
		// as a batch.
		Request request = Request.newMeRequest(Session.getActiveSession(), new ErrorHandlingUserCallback(this, callback));
		executeRequest2(request, false);
	}

	// --------------------- Error handling --------------------------- //

	final void reportFatalError(String errorMsg) {
		// A plain Exception is used, so handleLoginError reports it as a failure and not as a
		// cancel.
		handleLoginError(new Exception(errorMsg));
	}

	void notifyLoginResult(boolean successful) {
		if (thirdPartyListener != null) {
			thirdPartyListener.onConnected(1, false, successful);
		}
	}

	void handleLoginError(Exception ex) {
		// Only a FacebookOperationCanceledException counts as a cancel; every other exception is a
		// plain failure.
		boolean isCancel = ex instanceof FacebookOperationCanceledException;
		if (thirdPartyListener != null) {
			thirdPartyListener.onConnectionFailed(1, isCancel);
		}
	}

	// ---------------------------- Communication Helpers --------------------------- //

	static synchronized void executeRequest2(Request request, boolean batch) {
		AppLog.warnTagged(TAG, "executeRequest()", "request=", request, "useAsyncTask=", batch);
		if (ThreadUtils.isMainThread(Thread.currentThread())) {
			AppLog.warnTagged(TAG, ">>> We're on main thread, executing...");
			runRequest(request, batch);
		} else {
			AppLog.warnTagged(TAG, ">>> Going onto main thread to execute...");
			BaseApplication.getInstance().post(new RequestRunnable(request, batch));
		}
	}

	static void runRequest(Request request, boolean batch) {
		// batch true sends the request with Request.executeBatchAsync, false with
		// request.executeAsync.
		if (batch) {
			Request.executeBatchAsync(request);
		} else {
			request.executeAsync();
		}
	}

	// ------------------------------------------- UTILITY ---------------------------------------------- //

	public static boolean isUserPageActive() {

		// True only when a user page URL can be built and the config profile id contains it.
		// Example: a pattern "img/{UID}" with uid "42" gives "img/42", and a profile id "x/img/42"
		// contains it, so the result is true.
		String localUserPage = getUserPageUrl();
		if (localUserPage == null) {
			return false;
		}
		String gameUrl = BaseApplication.getInstance().getConfig().getProfileId();
		if (gameUrl == null) {
			return false;
		} else {
			return gameUrl.contains(localUserPage);
		}
	}

	public static String getUserPageUrl() {
		BaseApplication baseApplication = BaseApplication.getInstance();
		String uid = null;
		GraphUser user = getCurrentUser();
		// The stored login uid is only a fallback for an empty id on a cached user; with no cached
		// user the result is null.
		if (user != null) {
			uid = user.getId();
			if (TextUtils.isEmpty(uid)) {
				uid = baseApplication.getConfig().getLoginDetails().getFbUid();
			}
		}
		if (uid == null) {
			return null;
		}

		GameSettings settings = baseApplication.getConfig().getGameSettings();
		// Every "{UID}" in the pattern is replaced; settings must be non-null here.
		String userPage = settings.facebookImagePattern.replace("{UID}", uid);

		return userPage;
	}

	// ---------------------------- Generic Error Handling --------------------------- //

	void handleServiceError(Exception exception, RecoveryCallback callback) {
		AppLog.log(TAG, exception, "handleFacebookServiceException");

		// Any other exception type just fails the callback, with no popup.
		if (!(exception instanceof FacebookServiceException)) {
			if (callback != null) {
				callback.onFail();
			}
			return;
		}

		FacebookServiceException ffex = (FacebookServiceException) exception;
		FacebookRequestError status = ffex.getRequestError();
		handleRequestError(status, callback);
	}

	void handleRequestError(FacebookRequestError facebookRequestError, final RecoveryCallback callback) {

		AppLog.warnTagged(TAG, "handleFacebookRequestError - facebookRequestError: ", facebookRequestError);

		// A null error fails the callback and shows nothing.
		if (facebookRequestError == null) {
			if (callback != null) {
				callback.onFail();
			}

			return;
		}

		OpenUriTask openTask = null;
		// REOPEN_SESSION logs out and opens a new session reporting through callback; PERMISSION
		// calls onSkip with no popup. Both return early, while RETRY and other categories fall
		// through to the optional popup and then onFail.
		switch (facebookRequestError.getCategory()) {
		case AUTHENTICATION_REOPEN_SESSION:
			// terminate and reopen a session. this will clear out the access token
			// and login again.
			logout2();
			// The new session's result reaches callback through SessionCallbackAdapter, so neither
			// onFail nor the popup runs here.
			createNewSession2(new SessionStateListener(this, new SessionCallbackAdapter(this, callback)));
			return;
		case AUTHENTICATION_RETRY:
			openTask = new OpenUriTask(this);
			break;
		case PERMISSION:
			if (callback != null) {
				callback.onSkip();
			}
			return;
		default:
			BaseApplication.logThrowable(facebookRequestError.getException());
			break;
		}

		// The popup appears only when the SDK says the user should be told. An OK button with
		// OpenUriTask is added only for AUTHENTICATION_RETRY; other categories set no buttons.
		if (facebookRequestError.shouldNotifyUser()) {

			ServerPopup errorPopup = AppFactoryRegistry.getInstance().getDataFactory().createPopup();
			errorPopup.setTexts(facebookRequestError.getErrorUserTitle(), null, facebookRequestError.getErrorUserMessage());
			if (openTask != null) {
				errorPopup.setButtonArray(new ButtonInfo[] { AppFactoryRegistry.getInstance().getDataFactory().createButton(openTask, BaseApplication.getInstance().getConfig().translate("BUTTON_OK")) });
			}
			PopupManager.getInstance().addPopup(errorPopup);
		}

		// Reached for RETRY and default categories, after any popup.
		if (callback != null) {
			callback.onFail();
		}
	}
}
