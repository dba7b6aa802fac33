/*
 * Coordinates the account lifecycle: login, registration, guest upgrade, password, screen-name and
 * avatar changes, third-party connects, account switching and logout. It sends requests through
 * the message router and matches each server or third-party reply to one queued request.
 * canStartRequest admits new work only while requestQueue is empty. Each operation queues its
 * request and either sends a server message or posts a third-party-login event. The reply handlers
 * take or peek the head of the queue to settle it, and outcomes reach listeners through success or
 * failure tasks. Durable state lives in BaseDataStore and an "AM" SharedPreferences file, while
 * the session id is a static field.
 */
package alnovio;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.telletia.infra.application.BaseApplication;

import java.util.LinkedList;
import java.util.Queue;

public class AccountManager2 extends BaseMessageHandler {
    final String TAG = AccountManager2.class.getSimpleName();
    /**
     * Static, so it is shared by every instance; startSession sets it from LOGIN_INFO, endSession
     * and clearSession null it, and hasSession/getSessionId read it without an instance.
     */
    private static String currentSession;
    /**
     * In-flight requests; canStartRequest accepts only when this is empty, so each public entry
     * point can add at most one request at a time.
     */
    private RequestQueue requestQueue = new RequestQueue(this);
    /**
     * Set by handleServerError when an upgrade or third-party-avatar request hits ExistingAccount;
     * switchAccount consumes it, while cancelSwitch, handleUpgradeRequest and
     * handleProtocolProblem null it.
     */
    AccountRequest pendingSwitchRequest;
    /**
     * Becomes true once switchAccount has started; onSwitchAccountFinished cancels the pending
     * switch only while this is still false.
     */
    boolean switchingAccount;
    /**
     * Set by runNextAction; while it is non-null, every third-party login result in
     * handleThirdPartyConnected ends in pendingCallback.onComplete().
     */
    CompletionCallback pendingCallback;
    /**
     * Set to true after stored credentials are sent for a method-1 login, and reset to false on a
     * Login server error or in resetGuestState.
     */
    private boolean facebookLoginPending = false;

    public static AccountManager2 getInstance() {
        // The registry keyed by ACCOUNT_MANAGER decides which instance is returned; the cast fails
        // if it holds anything other than this class.
        return (AccountManager2) ManagerRegistry.instantiate(ServiceKeys.ACCOUNT_MANAGER);
    }

    /**
     * getDispatcher and getMessageBus both return the same router from the base handler.
     */
    MessageRouter getDispatcher() {
        return getHandler();
    }

    MessageRouter getMessageBus() {
        return getHandler();
    }

    @Override
    protected void startHandler(MessageRouter router) {
        // Subscribes to connection, balance, third-party login/logout and app-finishing
        // notifications, which are then routed through dispatchMessage.
        router.register(ServerMessageType.CONNECTION_ESTABLISHED, AppEvent.CONNECTION_ERROR, ServerMessageType.ACCOUNT_BALANCE_UPDATE,
                AppEvent.THIRD_PARTY_LOGIN_DONE, AppEvent.THIRD_PARTY_LOGOUT_DONE, AppEvent.APP_FINISHING);
    }

    /**
     * Pending requests are deferred until the DownloadManager reports it is ready; otherwise the
     * task runs at once on the calling thread.
     */
    private void runOnPopupThread(AccountRequest request, Runnable runnable) {
        if (request.isPending()) {
            DownloadManager downloadManager = (DownloadManager) ManagerRegistry
                    .instantiate(ServiceKeys.DOWNLOAD_MANAGER);
            downloadManager.runWhenReady(runnable);
        } else {
            runnable.run();
        }
    }

    void handleAccountResult(AccountRequest request, AccountInfo accountInfo) {
        // Result delivery for ordinary account operations goes through AccountManagerSuccessTask,
        // possibly deferred by runOnPopupThread.
        runOnPopupThread(request, new AccountManagerSuccessTask(this, request, accountInfo));
    }

    private void failRequest(AccountRequest request, ServerErrorType errorType, String message) {
        // errorType may be null, as the no-login-details paths and handleLoginCancel show, and
        // message may be null as well.
        runOnPopupThread(request, new AccountManagerFailureTask(this, request, errorType, message));
    }

    void handleAccountInfoResult(AccountRequest request, AccountInfo accountInfo) {
        // Same deferral as handleAccountResult, but uses the account-switch success task.
        runOnPopupThread(request, new AccountSwitchSuccessTask(this, request, accountInfo));
    }

    private void cancelSwitchAccount(AccountRequest request) {
        // The listener is cast to ExtendedAccountListener, so a plain AccountListener here would
        // throw ClassCastException; a null listener is skipped, and the cancel message is posted
        // in either case.
        if (request.getListener() != null) {
            ((ExtendedAccountListener) request.getListener()).onCancel(request);
        }

        getDispatcher().post(new ServerResponseMessage(ServiceMessage.SM_USER_ACCOUNT_SWITCH_CANCELED, request));
    }

    private void markGuestLoginOccurred() {
        AppLog.warnTagged(TAG, "marking guest login occurred.");
        // apply() writes asynchronously, and the flag is never cleared by this class once set.
        SharedPreferences.Editor editor = BaseApplication.getInstance().getSharedPreferences("AM", Context.MODE_PRIVATE).edit();

        editor.putBoolean("GuestLoginOccurred", true);
        editor.apply();
    }

    private void markGuestLoginForbidden() {
        AppLog.warnTagged(TAG, "marking guest login as forbidden.");

        SharedPreferences.Editor editor = BaseApplication.getInstance().getSharedPreferences("AM", Context.MODE_PRIVATE).edit();
        editor.putBoolean("GuestLoginForbidden", true);
        editor.apply();
    }

    /**
     * Only the key's presence decides the result, so any stored value counts as forbidden.
     */
    private boolean isGuestLoginForbidden() {
        SharedPreferences preferences = BaseApplication.getInstance().getSharedPreferences("AM", Context.MODE_PRIVATE);
        boolean forbiddenValue = preferences.contains("GuestLoginForbidden");
        AppLog.warnTagged(TAG, "is guest login forbidden about to return:" + forbiddenValue);

        return forbiddenValue;
    }

    private boolean hasGuestLoginOccurred() {
        // Key presence decides the result; handleLoginInfo uses it to forbid guest login for users
        // whose first login was not a guest login.
        boolean contains = BaseApplication.getInstance().getSharedPreferences("AM", Context.MODE_PRIVATE)
                .contains("GuestLoginOccurred");
        AppLog.warnTagged(TAG, "has guest login occurred about to return:" + contains);
        return contains;
    }

    private void sendAccountInfoFromRegister(RegisterRequest2 request) {
        // Used for method 0, where the account is created from screen name, password and email
        // rather than a token.
        RegisterRequest registerRequest = new RegisterRequest(request.getScreenName(), request.getPassword(),
                request.getEmail());
        getDispatcher().send(registerRequest);
    }

    private void sendRegisterInfo(int loginMethod, String accessToken) {
        // Used after a successful third-party login when no conflicting stored login method
        // exists.
        RegisterRequest registerRequest = new RegisterRequest(loginMethod, accessToken);
        getDispatcher().send(registerRequest);
    }

    private void sendGuestRegisterInfo() {
        // The no-argument form is used for guest registration (method 0 register path excluded).
        RegisterRequest registerRequest = new RegisterRequest();
        getDispatcher().send(registerRequest);
    }

    private void sendThirdPartyRegisterInfo(RegisterRequest2 request) {
        // Method 0 upgrade: turns the current guest account into a credentialed one using the
        // request's email, screen name and password.
        UpgradeGuestAccountRequest upgradeRequest = new UpgradeGuestAccountRequest(0, request.getEmail(),
                request.getScreenName(), request.getPassword());

        getDispatcher().send(upgradeRequest);
    }

    private void sendThirdPartyLoginInfo(int loginMethod, String accessToken) {
        // Upgrade path used by handleThirdPartyUpgrade while the current login method is guest
        // (2).
        UpgradeGuestAccountRequest upgradeRequest = new UpgradeGuestAccountRequest(loginMethod, accessToken);
        getDispatcher().send(upgradeRequest);
    }

    private void sendChangePasswordInfo(String password) {
        // The caller adds the request to the queue only after this send, and the ACCOUNT_INFO
        // reply completes it.
        ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest(password);
        getDispatcher().send(changePasswordRequest);
    }

    private void sendChangeScreenNameInfo(String screenName) {
        ChangeScreenNameRequest changeScreenNameRequest = new ChangeScreenNameRequest(screenName);
        getDispatcher().send(changeScreenNameRequest);
    }

    private void sendAvatarChanged(int avatarId) {

        SetPlayerAvatarRequest avatarRequest = new SetPlayerAvatarRequest(avatarId);
        getDispatcher().send(avatarRequest);
    }

    private void sendLoginInfoRetry(int loginMethod, String token) {
        // Sent by handleThirdPartyAvatar when the user is not a guest, carrying the third-party
        // token.
        SetPlayerAvatarWithTokenRequest avatarRequest = new SetPlayerAvatarWithTokenRequest(loginMethod, token);
        getDispatcher().send(avatarRequest);
    }

    private void sendLoginInfo(int loginMethod, String accessToken) {
        // Links a third-party login to an existing non-guest account that does not yet list that
        // method.
        AddThirdPartyRequest addRequest = new AddThirdPartyRequest(loginMethod, accessToken);
        getDispatcher().send(addRequest);
    }

    /**
     * Stores the token and reports true when nothing is stored or the stored token differs, e.g.
     * stored "abc" and new "abd" gives true, while stored "abc" and new "abc" gives false with no
     * write.
     */
    private boolean updateAccessToken(int loginMethod, String accessToken) {
        boolean valueChanged = false;
        BaseDataStore config = BaseApplication.getInstance().getConfig();
        String lastSentToken = config.getThirdPartyAccessToken(loginMethod);
        if (TextUtils.isEmpty(lastSentToken) || !lastSentToken.equals(accessToken)) {
            valueChanged = true;
            AppLog.warnTagged(TAG, "access token changed for loginMethod:" + loginMethod);
            config.setThirdPartyAccessToken(loginMethod, accessToken);
        } else {
            AppLog.warnTagged(TAG, "access token was not changed for loginMethod:" + loginMethod);

        }
        return valueChanged;
    }

    private void sendAccessToken(int loginMethod, String accessToken) {
        // Skipping unchanged tokens means repeated identical logins produce only one
        // SetThirdPartyAccessTokenRequest.
        if (updateAccessToken(loginMethod, accessToken)) {
            AppLog.warnTagged(TAG, "sending token");
            SetThirdPartyAccessTokenRequest tokenRequest = new SetThirdPartyAccessTokenRequest(loginMethod, accessToken);
            getDispatcher().send(tokenRequest);
        } else {
            AppLog.warnTagged(TAG, "sending token skipped");
        }
    }

    /**
     * The boolean goes straight into LoginRequest; sendEmailLogin always passes true.
     */
    protected void sendLoginResult(int method, String email, String password, int loginType, boolean flag) {
        LoginRequest loginRequest = new LoginRequest(method, email, password, loginType, flag);
        getDispatcher().send(loginRequest);
    }

    protected void sendLoginResultAlt(int method, String id, int loginType, boolean isFound, String encObject) {
        LoginRequest loginRequest = new LoginRequest(method, loginType, isFound, id, encObject);
        getDispatcher().send(loginRequest);
    }

    /**
     * Succeeds only when stored login details carry a non-empty signature and use the same login
     * method; it returns true even when sendAccessToken skips sending an unchanged token.
     */
    public boolean tryAutoLogin(int loginMethod, String accessToken) {
        BaseDataStore config = BaseApplication.getInstance().getConfig();
        boolean result = false;
        if (config != null) {
            LoginDetails loginDetails = config.getLoginDetails();
            if (loginDetails != null && !TextUtils.isEmpty(loginDetails.getSignature())
                    && loginDetails.getLoginMethod() == loginMethod) {
                sendAccessToken(loginMethod, accessToken);
                result = true;
            }
        }
        return result;
    }

    public boolean canAutoGuestLogin() {
        // Unlike tryAutoLogin, config and game settings are dereferenced here without a null
        // check.
        BaseDataStore config = BaseApplication.getInstance().getConfig();
        GameSettings gameSettings = config.getGameSettings();
        if (gameSettings.guestRegistrationActive && !isGuestLoginForbidden()) {
            return true;
        }
        return false;
    }

    public static boolean isGameActivityReady() {
        // Passes a null activity through to checkGooglePlayServices.
        return isActivityReady(null);
    }

    public static boolean isActivityReady(final Activity activity) {
        // The checks short-circuit: on SDK below 9 or an inactive or missing gpActive setting,
        // checkGooglePlayServices is never called; only a return of 0 from it counts as ready.
        boolean result = DeviceInfo.getSdkVersion() >= 9;
        GameSettings gameSettings = BaseApplication.getInstance().getConfig().getGameSettings();
        result = result && gameSettings != null && gameSettings.gpActive;
        result = result && DeviceInfo.checkGooglePlayServices(activity) == 0;
        return result;
    }

    /**
     * Login methods 0 and 2 send a server request immediately, while 1 and 3 first need a
     * third-party login result. Any other method value leaves the queue untouched.
     */
    public void handleRegisterRequest(RegisterRequest2 request) {
        AppLog.warnTagged(TAG, "register request received.");
        if (canStartRequest(request)) {
            switch (request.getLoginMethod()) {
                case 0:
                    sendAccountInfoFromRegister(request);
                    requestQueue.add(request);
                    break;
                case 1:
                case 3:
                    // Queued before the event is posted, because handleThirdPartyConnected peeks
                    // the queue head to find which request the login result belongs to.
                    requestQueue.add(request);
                    sendLoginMethodEvent(request.getLoginMethod());

                    break;
                case 2:
                    sendGuestRegisterInfo();
                    requestQueue.add(request);
                    break;
            }
        }
    }

    public void handleRequest(RegisterRequest2 request) {
        // Plain alias for handleRegisterRequest.
        handleRegisterRequest(request);
    }

    private void sendFacebookLogin(LoginRequest2 request, int loginMethod, String autoLoginToken, String playerId,
                                   String accessToken, boolean isNewlyUsed) {
        // The save flag decides whether handleLoginInfo later writes login details for this
        // request.
        request.setSaveDetails(isNewlyUsed);
        // Builds a token-based login for third-party methods, used both for stored credentials and
        // for fresh results from handleThirdPartyLogin.
        LoginRequest loginRequest = new LoginRequest(request.getRequestMethod(), request.getLoginType(), true,
                accessToken, loginMethod, autoLoginToken, playerId);
        getDispatcher().send(loginRequest);

    }

    private void sendEmailLogin(LoginRequest2 request, String email, String password, boolean isEncoded) {
        // isEncoded becomes the save flag; handleLoginRequest passes true, so email logins from
        // stored details are saved again on success.
        request.setSaveDetails(isEncoded);
        sendLoginResult(request.getRequestMethod(), email, password, request.getLoginType(), true);
    }

    private void sendGuestLogin(LoginRequest2 request, String guestObject, String key, boolean isOld) {
        request.setSaveDetails(isOld);
        // The stored signature is passed as the extra key argument alongside the stored account
        // id.
        sendLoginResultAlt(request.getRequestMethod(), guestObject, request.getLoginType(), true, key);
    }

    /**
     * Uses stored login details rather than arguments, and does not call canStartRequest, so it
     * queues even when another request is pending.
     */
    public void handleLoginRequest(LoginRequest2 request) {
        LoginDetails loginDetails = BaseApplication.getInstance().getConfig().loadOrGetLoginDetails();
        LoginDetailsStatus status = loginDetails.getDetailsStatus();
        int loginMethod = loginDetails.getLoginMethod();
        AppLog.warnTagged(TAG, "login request received. loginMethod:" + loginMethod + " status:" + status);
        // A NONE status means nothing is stored, so no queued request is created and the request
        // either becomes an automatic guest registration or fails at once.
        if (status != LoginDetailsStatus.NONE) {
            request.setLoginMethod(loginMethod);
            switch (loginMethod) {
                case 0:
                    AppLog.warnTagged(TAG, "trying to login using email");
                    requestQueue.add(request);
                    sendEmailLogin(request, loginDetails.getLoginName(), loginDetails.getPassword(), true);
                    break;
                case 1:
                    AppLog.warnTagged(TAG, "trying to login using Facebook");
                    requestQueue.add(request);
                    // A fresh third-party login is requested when the facebookConnect setting is
                    // on or the stored uid or account id is empty; otherwise the stored values are
                    // sent directly.
                    if (BaseApplication.getInstance().getConfig().getGameSettings().isFacebookConnect
                            || TextUtils.isEmpty(loginDetails.getFbUid())
                            || TextUtils.isEmpty(loginDetails.getAccountId())) {
                        sendLoginMethodEvent(1);
                    } else {
                        sendFacebookLogin(request, 1, null, loginDetails.getFbUid(), loginDetails.getAccountId(),
                                false);
                        facebookLoginPending = true;
                    }
                    break;
                case 2:
                    AppLog.warnTagged(TAG, "trying to login using guest");
                    requestQueue.add(request);
                    // When account id or signature is missing, the request is queued but no login
                    // message is sent.
                    if (loginDetails.getAccountId() != null && loginDetails.getSignature() != null) {
                        sendGuestLogin(request, loginDetails.getAccountId(), loginDetails.getSignature(), true);
                    }
                    break;
                case 3:
                    requestQueue.add(request);
                    sendLoginMethodEvent(3);
                    break;
            }
        } else {
            AppLog.warnTagged(TAG, "no login details found. cannot login. login details:", loginDetails);
            if (request.getLoginType() == 0) {
                // Only loginType 0 may fall back to automatic guest registration; any other type
                // fails immediately.
                if (!tryGuestAutoRegister(request)) {
                    failRequest(request, null, "no login details available and guest login should not be done");
                }
            } else {
                failRequest(request, null,
                        "user connected in an unregular way (i.e. no login details available)");
            }
        }
    }

    /**
     * Runs at most once per install: AutoGuestDone is written before registering, so a later call
     * returns false even if that registration failed. Both guestRegistrationActive and
     * guestRegistrationAutomatic must be true.
     */
    private boolean tryGuestAutoRegister(LoginRequest2 request) {
        BaseApplication app = BaseApplication.getInstance();
        GameSettings gameSettings = app.getConfig().getGameSettings();
        SharedPreferences settingsPrefs = app.getSharedPreferences("AM", Context.MODE_PRIVATE);
        boolean autoGuestDone = settingsPrefs.getBoolean("AutoGuestDone", false);
        boolean result = gameSettings.guestRegistrationActive && gameSettings.guestRegistrationAutomatic && !autoGuestDone;
        if (result) {
            SharedPreferences.Editor editor = settingsPrefs.edit();
            editor.putBoolean("AutoGuestDone", true);
            editor.apply();
            AppLog.warnTagged(TAG, "Registering as automatic guest");
            // The new register request carries the original listener, so the caller is told about
            // the outcome of the guest registration.
            handleRegisterRequest(AccountRequestFactory.createAutoRegisterRequest(request.getListener(), true));
        }
        return result;
    }

    private void sendLoginMethodEvent(int loginMethod) {
        // Asks whatever handles third-party logins to start method loginMethod; its result returns
        // as THIRD_PARTY_LOGIN_DONE.
        getDispatcher().post(new ThirdPartyLoginRequired(loginMethod));
    }

    private void sendLoginMethodCancelEvent(int loginMethod) {
        getDispatcher().post(new ThirdPartyLogoutRequired(loginMethod));
    }

    /**
     * True only when a stored account exists and lists the method among its third parties.
     */
    public static boolean isLoginMethodAvailable(int loginMethod) {
        boolean result = false;
        BaseDataStore dataStore = BaseApplication.getInstance().getConfig();
        AccountInfo accountInfo = dataStore.getAccount();
        if (accountInfo != null) {
            result = accountInfo.hasThirdParty(loginMethod);
        }
        return result;
    }

    /**
     * Methods 1 and 3 also need their feature gates; method 1 keeps the availability result if
     * game settings are null, and other methods use availability alone.
     */
    public static boolean isLoginMethodUsable(int loginMethod) {
        boolean result = isLoginMethodAvailable(loginMethod);
        switch (loginMethod) {
            case 1:
                BaseDataStore dataStore = BaseApplication.getInstance().getConfig();
                GameSettings gameSettings = dataStore.getGameSettings();
                if (gameSettings != null) {
                    result &= gameSettings.facebookActive;
                }
                break;
            case 3:
                result &= isGameActivityReady();
                break;
        }
        return result;
    }

    public static boolean isConnectedToLoginMethod(int loginMethod) {
        // Reports live third-party login state, unlike isLoginMethodAvailable which checks the
        // stored account.
        return ThirdPartyLoginController.isThirdPartyLoggedIn(loginMethod);
    }

    public static boolean isCurrentLoginMethod(int loginMethod) {
        // Assumes stored login details exist; a null result would throw here.
        int currentLoginMethod = BaseApplication.getInstance().getConfig().getLoginDetails().getLoginMethod();
        return currentLoginMethod == loginMethod;
    }

    /**
     * Only the already-linked branch settles the request here; the upgrade and link branches leave
     * it queued for the server's ACCOUNT_INFO or error reply.
     */
    private void handleThirdPartyUpgrade(AccountRequest request) {
        if (request.getLoginResult().isSuccess()) {
            if (isCurrentLoginMethod(2)) {
                sendThirdPartyLoginInfo(request.getLoginMethod(), request.getLoginResult().getAccessToken());
            } else if (isLoginMethodAvailable(request.getLoginMethod())) {
                // The request must leave the queue before reporting, otherwise the next request
                // would be refused by canStartRequest.
                takeRequest();
                sendAccessToken(request.getLoginMethod(), request.getLoginResult().getAccessToken());
                handleAccountResult(request, BaseApplication.getInstance().getConfig().getAccount());

            } else {
                sendLoginInfo(request.getLoginMethod(), request.getLoginResult().getAccessToken());
            }
        } else {
            takeRequest();
            failRequest(request, ServerErrorType.ThirdPartyLoginFailed,
                    "third party connect failed. login method:" + request.getLoginMethod());
        }
    }

    public void handleUpgradeAccount(AccountRequest request) {
        // No prior third-party result is supplied, so methods 1 and 3 will request a fresh
        // third-party login.
        handleUpgradeRequest(request, null, null);
    }

    /**
     * Upgrades the current account. A non-null signature and playerId mean a third-party login
     * already succeeded, so that result is reused instead of prompting again.
     */
    protected void handleUpgradeRequest(AccountRequest request, String signature, String playerId) {
        AppLog.warnTagged(TAG, "upgrade account request received.");
        if (!canStartRequest(request)) {
            return;
        }
        // Starting an upgrade discards any switch offered by an earlier ExistingAccount error.
        pendingSwitchRequest = null;
        switchingAccount = false;
        switch (request.getLoginMethod()) {
            case 0:
                requestQueue.add(request);
                // A method-0 upgrade must be a RegisterRequest2, since the cast fails for any
                // other request type.
                sendThirdPartyRegisterInfo((RegisterRequest2) request);
                break;
            case 1:
            case 3:
                requestQueue.add(request);
                if (playerId != null && signature != null) {
                    // A synthetic successful login result is built from the supplied values, so
                    // handleThirdPartyUpgrade can proceed exactly as after a live third-party
                    // login.
                    request.setLoginResult(new ThirdPartyLoginDone(request.getLoginMethod(), true, signature, playerId,
                            false));
                    handleThirdPartyUpgrade(request);
                } else {
                    sendLoginMethodEvent(request.getLoginMethod());
                }
                break;
            case 2:
                // Guest is not a valid upgrade target; nothing is queued, so the listener gets no
                // callback.
                AppLog.logTagged(TAG,
                        "invaild upgrade account request. cannot upgrade account to guest user. request:" + request);
                break;
        }

    }

    public void handleChangePassword(String newPassword, AccountListener listener) {
        AppLog.warnTagged(TAG, "change password request received.");
        RegisterRequest2 request = ChangeRequestFactory.createChangePasswordRequest(newPassword);
        request.setListener(listener);
        // canStartRequest also rejects password changes unless the stored login method is 0.
        if (canStartRequest(request)) {
            sendChangePasswordInfo(request.getPassword());
            requestQueue.add(request);
        }
    }

    public void handleChangeScreenName(String newScreenName, AccountListener listener) {
        AppLog.warnTagged(TAG, "change screen name request received.");
        RegisterRequest2 request = ChangeRequestFactory.createChangeScreenNameRequest(newScreenName);
        request.setListener(listener);
        if (canStartRequest(request)) {
            sendChangeScreenNameInfo(request.getScreenName());
            requestQueue.add(request);
        }
    }

    /**
     * Completes when handleAccountInfo receives ACCOUNT_INFO for the queued TYPE_SET_AVATAR
     * request.
     */
    public void handleUseAvatar(int avatarId, AccountListener listener) {
        AppLog.warnTagged(TAG, "use avatar request received with avatar id:" + avatarId);
        AccountRequest request = new AccountRequest(RequestType.TYPE_SET_AVATAR);
        request.setListener(listener);

        if (canStartRequest(request)) {
            sendAvatarChanged(avatarId);
            requestQueue.add(request);
        }
    }

    /**
     * For a guest, the avatar request is turned into an upgrade that reuses the third-party token
     * and user id; for other users, the token is sent with an avatar request and the request stays
     * queued.
     */
    private void handleThirdPartyAvatar(AccountRequest request) {
        if (request.getLoginResult().isSuccess()) {
            if (isCurrentLoginMethod(2)) {
                // Removes the avatar request first so that handleUpgradeRequest's canStartRequest
                // check finds an empty queue.
                takeRequest();
                ExtendedAccountListener listener = (ExtendedAccountListener) request.getListener();
                handleUpgradeRequest(AccountRequestFactory.createUpgradeRequest(request.getLoginMethod(), listener),
                        request.getLoginResult().getAccessToken(), request.getLoginResult().getUserId());

            } else {
                sendLoginInfoRetry(request.getLoginMethod(), request.getLoginResult().getAccessToken());
            }
        } else {
            takeRequest();
            failRequest(request, ServerErrorType.ThirdPartyLoginFailed,
                    "third party connect failed. login method:" + request.getLoginMethod());
        }
    }

    /**
     * Requires a fresh third-party login first, and its result arrives in
     * handleThirdPartyConnected.
     */
    public void handleUseThirdPartyAvatar(int loginMethod, ExtendedAccountListener listener) {

        AppLog.warnTagged(TAG, "use third party avatar request received with login method:" + loginMethod);
        AccountRequest request = new AccountRequest(RequestType.TYPE_SET_THIRD_PARTY_AVATAR, loginMethod);
        request.setListener(listener);
        if (canStartRequest(request)) {
            requestQueue.add(request);
            sendLoginMethodEvent(loginMethod);
        }
    }

    /**
     * Persists what a later automatic login needs, keyed on the request's login method; playerId
     * is the account id from the server, or an empty string when called by switchAccount.
     */
    private void saveLoginDetails(AccountRequest request, String playerId) {
        BaseDataStore config = BaseApplication.getInstance().getConfig();
        switch (request.getLoginMethod()) {
            case 0:
                if (request instanceof RegisterRequest2) {
                    RegisterRequest2 registerRequest = (RegisterRequest2) request;
                    AppLog.warnTagged(TAG, "saving account info for telletia user:" + registerRequest.getEmail());
                    config.saveLoginDetails(registerRequest.getEmail(), registerRequest.getPassword(), 0, null, playerId);
                } else if (request instanceof LoginRequest2) {
                    LoginRequest2 loginRequest = (LoginRequest2) request;
                    AppLog.warnTagged(TAG, "saving account info for telletia user. request:", loginRequest);
                    // Login requests carry no credentials here, so name and password are passed as
                    // null.
                    config.saveLoginDetails(null, null, 0, null, playerId);
                } else {
                    AppLog.logTagged(TAG, "saving request as login details expected a register request and got:",
                            request);
                }
                break;
            case 1:
            case 3:
                AppLog.warnTagged(TAG, "saving account info for third-party user:" + request.getLoginResult().getUserId());
                // Third-party users are stored with the third-party user id from the login result.
                config.saveLoginDetails(null, null, request.getLoginMethod(), request.getLoginResult().getUserId(),
                        playerId);
                break;
            case 2:
                AppLog.warnTagged(TAG, "saving account info for guest user");
                config.saveLoginDetails(null, null, 2, null, playerId);
                // Guest credentials pair the player id with the guest key from the data store.
                config.getLoginDetails().setGuestCredentials(playerId,
                        BaseApplication.getInstance().getConfig().getGuestKey());
                break;
            default:
                AppLog.logTagged(TAG, "unrecognized login method received. method:" + request.getLoginMethod());
                break;
        }
    }

    /**
     * Returns false when no switch is pending. Otherwise the other third-party method is signed
     * out, the pending login is stored, and the switch is started with SessionStateListener2
     * watching the session.
     */
    public boolean switchAccount() {
        boolean result = true;
        AppLog.warnTagged(TAG, "trying to switch account according to request:" + pendingSwitchRequest);
        if (pendingSwitchRequest != null) {
            switchingAccount = true;
            // Switching to method 3 signs out of method 1 and vice versa, but only when that other
            // method is usable.
            if (pendingSwitchRequest.getLoginMethod() == 3 && isLoginMethodUsable(1)) {
                sendLoginMethodCancelEvent(1);
            }
            if (pendingSwitchRequest.getLoginMethod() == 1 && isLoginMethodUsable(3)) {
                sendLoginMethodCancelEvent(3);
            }
            saveLoginDetails(pendingSwitchRequest, "");
            getDispatcher().send(new ServerResponseMessage(ServiceMessage.SM_STARTED_SWITCH_ACCOUNT,
                    pendingSwitchRequest, BaseApplication.getInstance().getConfig().getAccount()),
                    new SessionStateListener2(this));
        } else {
            result = false;
        }
        return result;
    }

    public void onSwitchAccountFinished() {
        // If the switch never started, the finish is treated as a cancel.
        if (!switchingAccount) {
            cancelSwitch();
        }
    }

    /**
     * Signs out of the third-party method the pending switch had used, tells the listener, and
     * clears the pending switch; it does nothing when none is pending.
     */
    private void cancelSwitch() {
        if (pendingSwitchRequest != null) {
            AppLog.warnTagged(TAG, "Switch account was canceled");
            if (pendingSwitchRequest.getLoginMethod() == 3) {
                sendLoginMethodCancelEvent(3);
            } else if (pendingSwitchRequest.getLoginMethod() == 1) {
                sendLoginMethodCancelEvent(1);
            }
            cancelSwitchAccount(pendingSwitchRequest);
            pendingSwitchRequest = null;
        }
    }

    // ///////////////////Generic//////////////////
    private boolean canStartRequest(AccountRequest request) {
        // Refuses while any request is queued, which only gets logged, e.g. a screen-name change
        // sent during a login is dropped. A password change is refused unless the stored login
        // method is 0; every other case is accepted.
        boolean result = false;
        if (requestQueue.size() > 0) {
            AppLog.logTagged(TAG, "another request is pending, " + "new request will be ignored. " + "old request:"
                    + requestQueue.peek() + " new request:" + request);
        } else {
            BaseDataStore dataStore = BaseApplication.getInstance().getConfig();
            LoginDetails loginDetails = dataStore.getLoginDetails();
            if (request.getType() == RequestType.TYPE_CHANGE_PASSWORD && loginDetails.getLoginMethod() != 0) {
                AppLog.warnTagged(TAG, "password can only be changed for telletia users. ignoring this requ"
                        + "\test:" + request);
            } else {
                result = true;
            }
        }

        return result;
    }

    /**
     * Synchronized on this manager; returns null when the queue is empty.
     */
    private synchronized AccountRequest takeRequest() {
        return requestQueue.poll();
    }

    /**
     * Unlike takeRequest, this leaves the head in place so the third-party handlers can decide
     * whether to remove it.
     */
    private synchronized AccountRequest peekRequest() {
        return requestQueue.peek();
    }

    /**
     * Session, account, signature and server data are stored before any request is matched, so
     * they are saved even when no request is waiting.
     */
    protected void handleLoginInfo(LoginInfo loginInfo) {
        AppLog.warnTagged(TAG, "received login info info:", loginInfo);
        startSession(loginInfo.sessionId);
        saveLoginInfo(loginInfo);
        // A non-guest login before any guest login forbids guest login from then on, while a guest
        // login records that one occurred, e.g. an email login on a fresh install sets
        // GuestLoginForbidden.
        if (loginInfo.loginMethod != 2) {
            if (!hasGuestLoginOccurred()) {
                markGuestLoginForbidden();
            }
        } else {
            markGuestLoginOccurred();
        }
        GateManager.getInstance().logReferrerConsumed();
        AccountRequest request = takeRequest();
        if (request != null) {
            // Requests of types other than login or register are taken off the queue here but get
            // no result.
            request.setResponded(true);
            switch (request.getType()) {
                case TYPE_LOGIN:
                    LoginRequest2 loginRequest = (LoginRequest2) request;
                    AppLog.warnTagged(TAG, "found matching request:", loginRequest);
                    // Saved only when the sender set the save flag, as the email login from stored
                    // details does and the stored-credential method-1 login does not.
                    if (loginRequest.shouldSaveDetails()) {
                        saveLoginDetails(loginRequest, loginInfo.account.accountId);
                    }
                    AppAnalytics.reportLoginType(10, loginInfo.loginMethod);
                    finishLogin(loginInfo, request);
                    break;
                case TYPE_REGISTER:
                    RegisterRequest2 registerRequest = (RegisterRequest2) request;
                    AppLog.warnTagged(TAG, "saving signature");
                    // The signature is stored both in the data store and in the current login
                    // details before saveLoginDetails runs.
                    BaseApplication.getInstance().getConfig().saveSignature(loginInfo.signature);
                    BaseApplication.getInstance().getConfig().getLoginDetails().setSignature(loginInfo.signature);
                    saveLoginDetails(request, loginInfo.account.accountId);
                    // The flag chooses which analytics code is reported for this registration.
                    if (registerRequest.isFlag()) {
                        AppAnalytics.reportLoginType(30, loginInfo.loginMethod);
                    } else {
                        AppAnalytics.reportLoginType(21, loginInfo.loginMethod);
                    }
                    finishLogin(loginInfo, request);
                    break;
            }
        }
    }

    private void finishLogin(LoginInfo loginInfo, AccountRequest request) {
        // The request's own login method is passed as postLoginConnect, so runAccountActions will
        // not reconnect the method just used.
        runAccountActions(request, request.getLoginMethod(), loginInfo.account, new LoginCompleteCallback(this,
                request, loginInfo));
    }

    private void handleAccountInfo(AccountInfo accountInfo) {
        // The account is stored first, even when no request matches.
        saveAccountInfo(accountInfo);
        AccountRequest request = takeRequest();
        if (request != null) {
            AppLog.warnTagged(TAG, "received account info for request:" + request);
            switch (request.getType()) {
                case TYPE_UPGRADE_ACCOUNT:
                case TYPE_SET_THIRD_PARTY_AVATAR:
                    // A user id of 2 on the request marks guest login forbidden before the login
                    // details are saved.
                    if (request.getUserId() == 2) {
                        markGuestLoginForbidden();
                    }
                    saveLoginDetails(request, accountInfo.accountId);
                    handleAccountResult(request, accountInfo);
                    break;
                case TYPE_CHANGE_PASSWORD:
                    AppLog.warnTagged(TAG, "saving new password");
                    RegisterRequest2 registerRequest = (RegisterRequest2) request;
                    // Only the password and account id are supplied, while name and third-party id
                    // are null.
                    BaseApplication.getInstance()
                            .getConfig()
                            .saveLoginDetails(null, registerRequest.getPassword(), Integer.MIN_VALUE, null,
                                    accountInfo.accountId);
                    handleAccountResult(request, accountInfo);
                    break;
                case TYPE_CHANGE_SCREEN_NAME:
                    registerRequest = (RegisterRequest2) request;
                    AppLog.warnTagged(TAG,
                            "changing screen name does not need to save login details. telletia user:"
                                    + registerRequest.getEmail());
                    handleAccountResult(request, accountInfo);
                    break;
                case TYPE_SET_AVATAR:
                    handleAccountResult(request, accountInfo);
                    break;
                default:
                    // The request was already taken, so it is dropped without a callback to its
                    // listener.
                    AppLog.logTagged(TAG,
                            "received account_info unexpectedly for the above request. " + "check your accountManager.");
            }
        } else {
            AppLog.warnTagged(TAG, "account_info with no matching request. ignoring.");
        }
    }

    /**
     * A user cancel maps to ThirdPartyLoginCanceled, and other failures map by method; methods
     * other than 1 and 3 fail with a null error type.
     */
    private void handleLoginCancel(LoginRequest2 request) {
        ServerErrorType errorType = null;
        if (request.getLoginResult().isCanceled()) {
            errorType = ServerErrorType.ThirdPartyLoginCanceled;
        } else {
            switch (request.getLoginMethod()) {
                case 1:
                    errorType = ServerErrorType.FacebookLoginError;
                    break;
                case 3:
                    errorType = ServerErrorType.GoogleLoginError;
                    break;
            }
        }
        takeRequest();
        failRequest(request, errorType, null);
    }

    /**
     * Handles THIRD_PARTY_LOGIN_DONE in three steps: reacting to a lost or changed main login,
     * passing the result to the queued request, and finishing any post-login connect chain.
     */
    private void handleThirdPartyConnected(ThirdPartyLoginDone loginDone) {

        AppLog.warnTagged(TAG, "third party connected. message:", loginDone);
        if (!loginDone.isSuccess()) {
            if (loginDone.isMainMethod()) {
                AppLog.warnTagged(TAG, "third party failed to login while it is the main method. login method:",
                        loginDone.getLoginMethod());
                // Only a failure of the main login method is broadcast; failures of other methods
                // are handled only by the request handling below.
                getDispatcher().post(new MainLoginLostMessage(loginDone.getLoginMethod()));
            }
        } else {
            if (loginDone.isAccountChanged()) {
                AppLog.logTagged(TAG, "reconnecting due to account change");
                // A successful login for a different account reconnects to the server.
                ServerConnector.getInstance().connectWithDefaults(2);
            }
        }

        AccountRequest request = peekRequest();
        // Results with enabled false still go through the reconnect and callback steps, but are
        // not applied to the queued request.
        if (request != null && loginDone.enabled) {
            AppLog.warnTagged(TAG, "found request:", request);
            request.setLoginResult(loginDone);
            switch (request.getType()) {
                case TYPE_REGISTER:
                    handleThirdPartyRegister((RegisterRequest2) request);
                    break;
                case TYPE_LOGIN:
                    handleThirdPartyLogin((LoginRequest2) request);
                    break;
                case TYPE_UPGRADE_ACCOUNT:
                    handleThirdPartyUpgrade(request);
                    break;
                case TYPE_SET_THIRD_PARTY_AVATAR:
                    handleThirdPartyAvatar(request);
                    break;
            }
        }

        // a post-login third-party connect started by runNextAction is waiting for this result
        if (pendingCallback != null) {
            if (loginDone.isSuccess() && !loginDone.isAccountChanged()) {
                sendAccessToken(loginDone.getLoginMethod(), loginDone.getAccessToken());
            } else if (loginDone.isCanceled()) {
                BaseApplication baseApplication = BaseApplication.getInstance();
                baseApplication.getConfig().clearAutoConnectThirdParties();
            }
            // Called after any result, success or not, so the chain in runAccountActions moves on.
            pendingCallback.onComplete();
        }

    }

    private void handleThirdPartyDisconnected(ThirdPartyLogoutDone loginDone) {
        // Only logs the event.
        AppLog.warnTagged(TAG, "third party disconnected. message:", loginDone);
    }

    /**
     * On success the login is sent with the third-party token and user id, marked to be saved, and
     * the request stays queued until LOGIN_INFO arrives.
     */
    private void handleThirdPartyLogin(LoginRequest2 request) {

        if (request.getLoginResult().isSuccess()) {
            String autoLoginToken = request.getLoginResult().getAccessToken();
            String playerId = request.getLoginResult().getUserId();
            sendFacebookLogin(request, request.getLoginMethod(), autoLoginToken, playerId, null, true);
        } else {
            handleLoginCancel(request);
        }
    }

    /**
     * A new account is registered when there are no stored details, when the stored method is -1,
     * or when it equals this method. For example, with stored method 0, registering with method 1
     * becomes an upgrade instead.
     */
    private void handleThirdPartyRegister(RegisterRequest2 request) {
        AppLog.warnTagged(TAG, "doing third party registratrion. request:" + request);
        if (request.getLoginResult().isSuccess()) {
            int loginMethod = request.getLoginMethod();
            ExtendedAccountListener listener = (ExtendedAccountListener) request.getListener();
            String autoLoginToken = request.getLoginResult().getAccessToken();
            String playerId = request.getLoginResult().getUserId();
            BaseDataStore dataStore = BaseApplication.getInstance().getConfig();
            LoginDetails loginDetails = dataStore.getLoginDetails();
            if (loginDetails == null || loginDetails.getLoginMethod() == -1 || loginDetails.getLoginMethod() == loginMethod) {
                sendRegisterInfo(loginMethod, autoLoginToken);
            } else {
                // the stored account uses another login method, so it is upgraded instead
                takeRequest(); // dispose this request
                handleUpgradeRequest(AccountRequestFactory.createUpgradeRequest(loginMethod, listener), autoLoginToken,
                        playerId);
            }

        } else {
            takeRequest();
            failRequest(request, ServerErrorType.ThirdPartyLoginFailed,
                    "third party connect failed. login method:" + request.getLoginMethod());
        }
    }

    public void handleServerError(ServerErrorData error) {

        // The head request is removed before the error is examined, so even an ExistingAccount
        // case leaves the queue free for the next request.
        AccountRequest request = takeRequest();
        if (request != null) {
            AppLog.warnTagged(TAG, "server error received for request:" + request + " error:" + error);
            BaseDataStore dataStore = BaseApplication.getInstance().getConfig();
            switch (error.errorCode) {
                case Login:
                    AppLog.warnTagged(TAG, "server error received for request:" + request + " with error code:"
                            + error.errorCode);
                    // A Login error clears stored credentials via logout, so the next
                    // handleLoginRequest sees no details.
                    facebookLoginPending = false;
                    dataStore.logout();
                    break;
                case ValidateFacebook:
                    // On ValidateFacebook, method-1 login details are stored again with the
                    // current account id.
                    dataStore.saveLoginDetails(null, null, 1, null, dataStore.getAccountId());
                    break;
                case GoogleLoginError:
                    // The provider id comes from the error, unlike the Facebook case which always
                    // clears method 1.
                    dataStore.getLoginDetails().clearLoginDetails(error.thirdPartyProviderId);
                    getDispatcher().post(new ThirdPartyServerError(error.thirdPartyProviderId, error));
                    break;
                case FacebookLoginError:
                    dataStore.getLoginDetails().clearLoginDetails(1);
                    getDispatcher().post(new ThirdPartyServerError(1, error));
                    break;
                default:
                    AppLog.warnTagged(TAG, "recevied server_error for request:" + request);
            }
            // For these two types, ExistingAccount keeps the request for a switch instead of failing
            // it, and any other error clears an earlier pending switch and fails the request.
            if (request.getType() == RequestType.TYPE_UPGRADE_ACCOUNT
                    || request.getType() == RequestType.TYPE_SET_THIRD_PARTY_AVATAR) {
                // kept so that switchAccount() can move to the existing account
                if (error.errorCode == ServerErrorType.ExistingAccount) {
                    pendingSwitchRequest = request;
                } else {
                    pendingSwitchRequest = null;
                    failRequest(request, error.errorCode, error.message);
                }
            } else {
                failRequest(request, error.errorCode, error.message);
            }
        } else {
            AppLog.warnTagged(TAG, "server_error with no matching request. ignoring.");
        }
    }

    /**
     * Drops every queued request and any pending switch without calling their listeners; an error
     * code of 4 keeps the current session, and any other code ends it.
     */
    public void handleProtocolProblem(ConnectionError error) {
        AppLog.warnTagged(TAG, "protocol problem recieved. all requests will be cleared. size:"
                + requestQueue.size());
        requestQueue.clear();
        pendingSwitchRequest = null;
        switchingAccount = false;
        if (error.getCode() != 4) {
            endSession();
        }
    }

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }

    /**
     * Detaches the listener from the pending switch and from every queued request, which stops
     * callbacks from reaching an object that is going away; cancelSwitchAccount skips a null
     * listener.
     */
    public void clearListener(AccountListener accountListener) {
        if (accountListener != null) {
            if (pendingSwitchRequest != null && pendingSwitchRequest.getListener() == accountListener) {
                pendingSwitchRequest.setListener((AccountListener) null);
            }
            for (AccountRequest request : requestQueue.getAll()) {
                if (request.getListener() == accountListener) {
                    request.setListener((AccountListener) null);
                }
            }
        }
    }

    @Override
    protected KeepPolicy createCodec() {
        return KeepPolicy.KEEP_ALL;
    }

    @Override
    public boolean isReusable() {
        return true;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    /**
     * Redirect errors remove the head request without failing it; every other error is handled
     * locally first and then passed to the base handler.
     */
    @Override
    public void handleServerError(ServerErrorData errorData, Object context) {
        if (errorData.errorCode != ServerErrorType.Redirect) {
            handleServerError(errorData);
            super.handleServerError(errorData, context);
        } else {
            takeRequest();
            AppLog.warnTagged(TAG, "a redirect server_error identified. ignoring.");
        }
    }

    @Override
    protected void dispatchMessage(BillingEventType category, Message2 message, Object activity) {
        // Server messages and app events share one callback, and the category code decides which
        // enum the category is cast to.
        if (category.getCode() == MessageCategory.MESSAGE) {
            switch ((ServerMessageType) category) {
                case ACCOUNT_BALANCE_UPDATE:
                    handleAccountUpdate((AccountBalanceInfo) message);
                    break;
                case ACCOUNT_INFO:
                    handleAccountInfo((AccountInfo) message);
                    break;
                case LOGIN_INFO:
                    handleLoginInfo((LoginInfo) message);
                    break;
                case CONNECTION_ESTABLISHED:
                    // A fresh connection ends the current session, and the next LOGIN_INFO starts
                    // a new one.
                    endSession();
                    break;

            }
        } else if (category.getCode() == MessageCategory.EVENT) {
            switch ((AppEvent) category) {
                case THIRD_PARTY_LOGIN_DONE:
                    handleThirdPartyConnected((ThirdPartyLoginDone) message);
                    break;
                case THIRD_PARTY_LOGOUT_DONE:
                    handleThirdPartyDisconnected((ThirdPartyLogoutDone) message);
                    break;
                case CONNECTION_ERROR:
                    handleProtocolProblem((ConnectionError) message);
                    break;
                case APP_FINISHING:
                    // Clears the session id without posting ACCOUNT_SESSION_ENDED, unlike
                    // endSession.
                    clearSession();
                    break;
            }
        }

    }

    /**
     * Balance updates go straight to the data store with no request matching.
     */
    protected void handleAccountUpdate(AccountBalanceInfo message) {
        BaseDataStore dataStore = BaseApplication.getInstance().getConfig();
        dataStore.applyAccountUpdate(message);
    }

    public static boolean hasSession() {
        // A null or empty session id both count as no session.
        return !TextUtils.isEmpty(currentSession);
    }

    private void saveAccountInfo(AccountInfo accountInfo) {
        BaseDataStore dataStore = BaseApplication.getInstance().getConfig();
        dataStore.setAccount(accountInfo);
    }

    /**
     * The account goes through saveAccountInfo, then the signature and the full login info are
     * stored.
     */
    private void saveLoginInfo(LoginInfo loginInfo) {
        saveAccountInfo(loginInfo.account);
        BaseDataStore dataStore = BaseApplication.getInstance().getConfig();
        dataStore.saveSignature(loginInfo.signature);
        dataStore.saveServerData(loginInfo);
    }

    /**
     * Clears stored credentials so the next login request sees no login details.
     */
    public void resetGuestState() {
        facebookLoginPending = false;
        BaseApplication.getInstance().getConfig().logout();
    }

    /**
     * Broadcasts sign-out, clears credentials and reconnects to the server. A non-null request is
     * then reported as successful with a null account.
     */
    private void doLogout(AccountRequest request) {
        AppLog.warnTagged(TAG, "doing logout");
        getDispatcher().broadcast(
                new TypedMessage(AppEvent.SIGN_OUT));
        resetGuestState();

        ServerConnector serverConnector = (ServerConnector) ManagerRegistry
                .instantiate(ServiceKeys.SERVER_CONNECTOR);
        serverConnector.reconnect(0, 1);

        if (request != null) {
            handleAccountResult(request, (AccountInfo) null);
        }
    }

    /**
     * The request's login method is set from stored details before canStartRequest, which refuses
     * logout while another request is queued. Both methods 1 and 3 are signed out, whatever was in
     * use.
     */
    public void logout(AccountRequest request) {
        AppLog.warnTagged(TAG, "logout requested");
        BaseApplication baseApplication = BaseApplication.getInstance();
        request.setLoginMethod(baseApplication.getConfig().loadOrGetLoginDetails().getLoginMethod());
        if (canStartRequest(request)) {
            sendLoginMethodCancelEvent(1);
            sendLoginMethodCancelEvent(3);
            doLogout(request);
        }

    }

    /**
     * The static field is set before ACCOUNT_SESSION_STARTED is sent, so receivers already see the
     * new id through getSessionId.
     */
    private void startSession(String session) {
        AppLog.warnTagged(TAG, "Session started.");
        currentSession = session;
        getDispatcher().send(
                new TypedMessage(AppEvent.ACCOUNT_SESSION_STARTED));
    }

    /**
     * Nulls the id before announcing ACCOUNT_SESSION_ENDED, so hasSession returns false to
     * receivers.
     */
    private void endSession() {
        AppLog.warnTagged(TAG, "Session ended. Reseting session");
        currentSession = null;
        getDispatcher().send(
                new TypedMessage(AppEvent.ACCOUNT_SESSION_ENDED));
    }

    /**
     * Static read of the shared session id; it is null before the first login and after a session
     * ends.
     */
    public static String getSessionId() {
        return currentSession;
    }

    private void clearSession() {
        currentSession = null;
    }

    // connects the account's other third-party logins one after another, then calls back
    private void runAccountActions(AccountRequest request, int postLoginConnect, AccountInfo accountInfo,
                                   CompletionCallback callback) {
        // Only when game settings and the data store both allow auto-connect is an action built
        // for each of the account's third parties. Each action gets a ChainedCallback sharing this
        // queue and the final callback, and only the first is started here. For example, third
        // parties {1, 3} after a method-1 login give one method-3 action. If no action is built,
        // the callback runs at once.
        BaseDataStore dataStore = BaseApplication.getInstance().getConfig();
        if (dataStore.getGameSettings().autoConnectThirdParties && dataStore.shouldAutoConnectThirdParties()) {
            int[] accountIds = accountInfo.getThirdParties();
            if (accountIds != null && accountIds.length != 0) {

                Queue<Runnable> runnables = new LinkedList<Runnable>();
                Runnable runnable;
                int[] thirdPartyIds = accountInfo.getThirdParties();
                for (int loginMethod : thirdPartyIds) {
                    runnable = createAction(loginMethod, postLoginConnect, accountInfo,
                            new ChainedCallback(this, runnables, callback));
                    if (runnable != null) {
                        runnables.add(runnable);
                    }
                }
                if (runnables.size() > 0) {
                    runnable = runnables.poll();
                    runnable.run();
                } else {
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            } else {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        } else {
            if (callback != null) {
                callback.onComplete();
            }
        }

    }

    /**
     * The callback is stored before the event is posted, so the resulting THIRD_PARTY_LOGIN_DONE
     * can find it in handleThirdPartyConnected.
     */
    void runNextAction(int nextLoginMethod, CompletionCallback callback) {
        pendingCallback = callback;
        sendLoginMethodEvent(nextLoginMethod);
    }

    /**
     * Only methods 1 and 3 produce an action, and each only when usable and not the method used
     * for this login; otherwise null is returned and the caller skips it.
     */
    private Runnable createAction(int loginMethod, int postLoginConnect, AccountInfo accountInfo,
                                  CompletionCallback callback) {
        Runnable runnable = null;
        switch (loginMethod) {
            case 1:
                if (isLoginMethodUsable(1) && postLoginConnect != 1) {
                    runnable = new StartRequestTask(this, callback);
                }
                break;
            case 3:
                if (isLoginMethodUsable(3) && postLoginConnect != 3) {
                    runnable = new FinishRequestTask(this, callback);
                }
                break;
        }
        return runnable;
    }

}
