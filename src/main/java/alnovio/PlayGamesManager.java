/*
 * Manages Google Play Games sign-in, an OAuth access token and the game calls that depend on them.
 * attach must run first, because it creates the helper used by onStart, onStop, connect and
 * isSignedIn. A successful sign-in starts a token fetch on TokenThread, and the results come back
 * through TokenHandler. Listeners hear of success only once a token exists. While
 * isGeneratingAccessToken is set, connect and signOut are ignored. The token, the previous token,
 * the fetch flag and the current user are static, so every instance shares them with those two
 * classes.
 */
package alnovio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.telletia.infra.application.BaseApplication;

public final class PlayGamesManager implements BundleResultListener {
    /**
     * Holds the token that clearStoredToken moved aside. TokenThread hands it to
     * GoogleAuthUtil.clearToken at the next fetch and then sets it back to null.
     */
    static String previousAccessToken;
    final static String TAG = PlayGamesManager.class.getSimpleName();
    static String accessToken;

    /**
     * Set by generateAccessToken. It is cleared when TokenHandler gets an error or a token, when
     * clearSession runs, or when an 8001 OK result arrives while the helper is connecting. While
     * it is set, connect, signOut and clearStoredToken are ignored, and both sign-in callbacks
     * hold back their reports.
     */
    static boolean isGeneratingAccessToken = false;
    private static Person currentUser;
    GoogleApiHelper helper;
    ThirdPartyListener listener;
    Bundle savedBundle;
    Activity activity;

    private final int STATE_NONE = 0;
    private final int STATE_CONNECTING = 1;
    private final int STATE_CONNECTED = 2;
    private final int STATE_FAILED = 3;

    PlayGamesManager() {
    }

    private void generateAccessToken() {
        // The flag is set before the thread starts, so sign-in callbacks that arrive meanwhile are
        // deferred. The no-argument Handler binds to the calling thread's looper, so
        // TokenHandler's messages are handled on this thread.
        isGeneratingAccessToken = true;
        final Context context = BaseApplication.getInstance().getApplicationContext();
        Handler handler = new TokenHandler(this);
        new TokenThread(this, context, handler).start();
    }

    private void ensureHelper() {
        // The helper is created only once and registers this manager as its listener; later attach
        // calls reuse it.
        if (helper == null) {
            helper = new GoogleApiHelper(activity, 3);
            helper.setListener(this);
        }
    }

    void attach(Activity activity, final ThirdPartyListener listener) {
        this.listener = listener;
        this.activity = activity;
        ensureHelper();
    }


    void onStart(Activity activity) {
        // Requires attach first, because helper is used even in this log line.
        AppLog.warn(TAG, "onStart " + "isGeneratingAccessToken:" + isGeneratingAccessToken + " Helper connectOnStart:" + helper.connectOnStart);
        this.activity = activity;
        // The helper starts only when a token exists or a fetch is running. A session that never
        // got a token stays unconnected until connect is called.
        if (hasAccessToken() || isGeneratingAccessToken) {
            helper.setConnectOnStart(true);
            helper.onStart(this.activity);
        }
    }

    void onStop() {
        AppLog.warn(TAG, "onStop");
        if (hasAccessToken() || isGeneratingAccessToken) {
            helper.onStop();

        }
        // Dropped after stopping. TokenHandler skips the authorization intent while this is null.
        this.activity = null;
    }

    void onActivityResult(int request, int response, Intent data) {
        AppLog.warn(TAG, "onActivityResult " + "requestCode:" + request + " resultCode:" + response);

        // 8001 is the request code TokenHandler uses for the authorization intent. On OK with the
        // helper still connecting, only the flag is cleared, so a later onCompleteWithResult is
        // not ignored and can start the fetch. Otherwise the fetch is retried at once. On cancel,
        // the session is dropped and failure is reported. Any other result code for 8001 does
        // nothing.
        if (request == 8001) {
            if (response == Activity.RESULT_OK) {
               if (helper.isConnecting()) {
                   isGeneratingAccessToken = false;
               }  else {
                   generateAccessToken();
               }
            } else if (response == Activity.RESULT_CANCELED) {
                helper.signInCancelled = true;
                clearSession();
                notifySignInFailed();
            }
        } else if (request == 7592 && response == Activity.RESULT_OK) {
            // do nothing
        } else if (isResolutionRequest(request) && response == 10001) {
            helper.disconnect();
            connect();
        } else {
            helper.onActivityResult(request, response, data);
        }
    }

    private boolean isResolutionRequest(int request) {
        return request == 7593 ||
                request == 7594 ||
                request == 7592;
    }


    /**
     * Result of the last updateUserInfo, passed to onConnected. Nothing here resets it between
     * sign-ins.
     */
    private boolean accountChanged = false;
    /**
     * Set by connect and passed as the third argument of onConnected. It is cleared only after a
     * success or failure report reaches a non-null listener.
     */
    private boolean connectPending;

    void connect() {
        AppLog.warn(TAG, "connect");
        // A true result from checkPlayServices means failure, as at the other call sites that
        // return early on true.
        if (PlayServicesChecker.checkPlayServices(activity,true)) {
            AppLog.warn(TAG, "g+ unsupported. connect aborted.");
            if (listener != null)
                listener.onConnectionFailed(3, false);
        } else if (helper.activity == null) {
            AppLog.log(TAG, "connect while activity is not set in helper. connect aborted and sign-in failure notified to listener.");
            if (listener != null)
                listener.onConnectionFailed(3, false);
        } else if (isGeneratingAccessToken == false) {
            // Set before sign-in begins, so the report that follows tells the listener the user
            // asked to connect.
            connectPending = true;
            helper.beginUserInitiatedSignIn();
        } else {
            // A second connect during a token fetch is dropped, not queued.
            AppLog.log(TAG, "connect tried before previous connect finished getting the token. ignored.");
        }
    }

    public static String getAccessToken(){
        return accessToken;
    }

    public static Person getCurrentUser() {
        return currentUser;
    }


    // -------------------------------------------------
    // AUTHORIZATION
    // -------------------------------------------------
    final void notifySignInSucceeded() {
        if (listener != null) {
            listener.onConnected(3, accountChanged, connectPending);
            connectPending = false;
        }
    }

    final void notifySignInFailed() {
        if (listener != null) {
            listener.onConnectionFailed(3, helper.signInCancelled);
            connectPending = false;
        }
    }

    @Override
    public void onComplete() {
        // Logged as a sign-in failure. The report is held back during a token fetch, because
        // TokenHandler reports how that fetch ends.
        AppLog.warn(TAG, "onSignInFailed");
        if (isGeneratingAccessToken == false) {
            notifySignInFailed();
        }
    }

    /**
     * Returns true only when an earlier user exists and its account name differs, ignoring case. The first
     * user never counts as a change.
     */
    private boolean updateUserInfo(Person user) {
        boolean isAccountChanged = false;
        if (currentUser == null) {
            currentUser = user;
            AppLog.warn(TAG, "user info set for the first time");
        } else {
            // For example, stored name "abc" and new name "ABC" give false, while "abc" and "xyz"
            // give true.
            if (currentUser.getAccountName().equalsIgnoreCase(user.getAccountName()) == false) isAccountChanged = true;
            currentUser = user;
            AppLog.warn(TAG, "user info set.  isAccountChanged:" + isAccountChanged);
        }
        return isAccountChanged;
    }

    @Override
    public void onCompleteWithResult(final Bundle bundle) {
        AppLog.warn(TAG, "onSignInSucceeded");
        if (isGeneratingAccessToken == false) {
            // user is already signed out by the time token was generated
            if (this.isSignedIn() == false) {
                AppLog.warn(TAG, "alredy signed out when token generation finished");
                return;
            }

            // Reached only when no fetch is running and the helper is signed in. For example, a
            // sign-in with a different account name sets accountChanged, and clearStoredToken
            // moves the old token to previousAccessToken. With accessToken now null, a new fetch
            // starts. The same account with a token still held reports success at once.
            Person player = Plus.PeopleApi.getCurrentPerson(helper.getApiClient());
            if (player != null) {
                this.accountChanged = updateUserInfo(player);
                if (accountChanged) clearStoredToken();
                if (accessToken == null) {
                    // Kept until TokenHandler receives the token and sets it back to null.
                    this.savedBundle = bundle;
                    generateAccessToken();
                } else {
                    notifySignInSucceeded();
                }
            } else {
                BaseApplication.logMessage("Google+ person is null while sign-in succeeded");
                AppLog.log(TAG, "current person returned null. signing out and reporting failure.");
                // The flag is known to be false on this path, so this signOut does clear the
                // session before the failure is reported.
                this.signOut();
                notifySignInFailed();
            }
        } else {
            AppLog.warn(TAG, "received onSignInSucceeded while generating the access token. listeners will not be notified now, but only at the end of the token generation.");
        }
    }

    void signOut() {
        AppLog.warn(TAG, "signOut");
        // Moves the token aside so the next fetch clears it, then drops the user, the token and
        // the helper session. The whole call is ignored while a fetch runs.
        if (isGeneratingAccessToken == false) {
            clearStoredToken();
            this.clearSession();
        } else {
            AppLog.log(TAG, "sign-out tried before previous connect finished getting the token. ignored.");
        }
    }

    /**
     * Unlike clearStoredToken, this drops the token without copying it to previousAccessToken, so
     * TokenThread never hands it to GoogleAuthUtil.clearToken.
     */
    private void clearSession() {
        currentUser = null;
        accessToken = null;
        // The cancel branch of onActivityResult calls this directly while the flag is still set.
        // Resetting the flag here lets a later connect go through.
        isGeneratingAccessToken = false;
        helper.signOut();
    }

    // -------------------------------------------------
    // Achievements
    // -------------------------------------------------

    public void unlockAchievement(String achievementId) {
        AppLog.warn(TAG, "unlockAchievement for achievementId = ", achievementId);
        // These calls return silently when checkPlayServices returns true or no one is signed in.
        // They pass false, while the show methods pass true.
        if (PlayServicesChecker.checkPlayServices(this.activity, false))
            return;

        if (this.isSignedIn()) {
            AppLog.warn(TAG, "unlockAchievement starting...");
            Games.Achievements.unlock(helper.getApiClient(), achievementId);
        }
    }

    /**
     * Sets the progress of an incremental achievement to steps, under the same conditions as
     * unlockAchievement.
     */
    public void reportAchievementProgress(String achievementId, int steps) {
        AppLog.warn(TAG, "reportAchievementProgress for achievementId = ", achievementId, " steps = ", steps);
        if (PlayServicesChecker.checkPlayServices(this.activity, false))
            return;

        if (this.isSignedIn()) {
            Games.Achievements.setSteps(helper.getApiClient(), achievementId, steps);
        }
    }

    public void showAchievements(final ExtendedAccountListener callback) {
        AppLog.warn(TAG, "showAchievements");
        if (PlayServicesChecker.checkPlayServices(this.activity, true))
            return;

        // Opening achievements goes through an account upgrade request. The wrapper opens the
        // screen only after the account manager reports success or a switch.
        AccountManager2 accountManager = (AccountManager2) ManagerRegistry.instantiate(ServiceKeys.ACCOUNT_MANAGER);
        AccountRequest request = AccountRequestFactory
                .createUpgradeRequest(3,
                        new AchievementsCallbackWrapper(this, callback));
        accountManager.handleUpgradeAccount(request);
    }

    // -------------------------------------------------
    // Leader-boards
    // -------------------------------------------------

    public void submitScore(String leadeboardId, long score) {
        AppLog.warn(TAG, "submitScore for leaderboard id = ", leadeboardId, " with score = ", score);
        if (PlayServicesChecker.checkPlayServices(this.activity, false))
            return;

        if (this.isSignedIn()) {
            AppLog.warn(TAG, "submitScore starts... ");
            Games.Leaderboards.submitScore(helper.getApiClient(), leadeboardId, score);
        }
    }

    public void showLeaderboard(String leaderboardId) {
        // A null callback is allowed, because the wrapper null-checks it.
        this.showLeaderboardWithCallback(leaderboardId, null);
    }

    public void showLeaderboardWithCallback(String leaderboardId, final ExtendedAccountListener callback) {
        if (PlayServicesChecker.checkPlayServices(this.activity, true))
            return;

        AccountManager2 accountManager = (AccountManager2) ManagerRegistry.instantiate(ServiceKeys.ACCOUNT_MANAGER);
        AccountRequest request = AccountRequestFactory
                .createUpgradeRequest(3,
                        new LeaderboardCallbackWrapper(this, callback, leaderboardId));
        accountManager.handleUpgradeAccount(request);
    }

    final void launchLeaderboard(String leaderboardId) {
        if (this.isSignedIn()) {
            AppLog.warn(TAG, "showLeaderboard starting activity... ");
            // A null id opens the list of all leaderboards. Both screens use request code 7594,
            // which onActivityResult treats as a resolution request.
            if (leaderboardId == null) {
                activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(helper.getApiClient()), 7594);
            } else {
                activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(helper.getApiClient(), leaderboardId), 7594);
            }
        }
    }


    // -------------------------------------------------
    // UTILS
    // -------------------------------------------------

    public boolean isSignedIn() {
        // helper is null until attach runs, so calling this earlier fails.
        return helper.isSignedIn();
    }

    public static boolean hasAccessToken() {
        // This depends only on the static token, not on helper state. A token lasts until
        // clearSession or clearStoredToken removes it.
        return accessToken != null;
    }

    private static void clearStoredToken() {
        // Only moves the token aside when no fetch is running. TokenThread hands the kept value to
        // GoogleAuthUtil.clearToken at the start of the next fetch.
        if (isGeneratingAccessToken == false && accessToken != null) {
            AppLog.warn(TAG, "clear token requested. token will be recreated on next connect.");
            previousAccessToken = accessToken;
            accessToken = null;
        } else {
            AppLog.warn(TAG, "clear token request ignored. isGenerating:" + isGeneratingAccessToken + " hasAccessToken:" + (accessToken != null));
        }

    }

    public static void fetchAdvertisingId(final Context context, final AdvertiserIdCallback callback) {
        AppLog.warn(TAG, "getAdvertisingId");
        // A new thread is started for each call. Because the callback runs on that thread, any UI
        // work in it has to be posted back to the main thread.
        new Thread(new AdvertisingIdFetcher(context, callback)).start();
    }

}
