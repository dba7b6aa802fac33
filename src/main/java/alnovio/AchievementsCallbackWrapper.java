/*
 * Wraps a caller's account listener for showAchievements: after the upgrade request succeeds or
 * switches accounts, it opens the achievements screen with request code 7593 if the manager is
 * signed in. On failure it signs the manager out. In every case it then forwards the event to the
 * wrapped callback, which may be null.
 */
package alnovio;

class AchievementsCallbackWrapper implements ExtendedAccountListener {

    private final ExtendedAccountListener callback;
    final PlayGamesManager manager;

    AchievementsCallbackWrapper(final PlayGamesManager manager, final ExtendedAccountListener callback) {
        this.manager = manager;
         this.callback = callback;
    }

    @Override
    public void onFailure(AccountRequest request, ServerErrorType error, String localizedMessage) {
        // Sign-out runs before the callback is told, but signOut itself does nothing while a token
        // fetch is running.
        manager.signOut();
        if (callback != null)
            callback.onFailure(request, error, localizedMessage);
    }

    @Override
    public void onSwitchSuccess(AccountRequest request, AccountInfo accountInfo) {
        // The screen opens only when the helper reports a signed-in user; otherwise only the
        // callback fires.
        if (manager.isSignedIn()) {
            manager.activity.startActivityForResult(
                    Games.Achievements.getAchievementsIntent(manager.helper.getApiClient()), 7593);
        }
        if (callback != null)
            callback.onSwitchSuccess(request, accountInfo);
    }

    @Override
    public void onCancel(AccountRequest request) {
        if (callback != null)
            callback.onCancel(request);
    }

    @Override
    public void onSuccess(AccountRequest request, AccountInfo accountInfo) {
        if (manager.isSignedIn()) {
            manager.activity.startActivityForResult(
                    Games.Achievements.getAchievementsIntent(manager.helper.getApiClient()), 7593);
        }
        if (callback != null)
            callback.onSuccess(request, accountInfo);
    }
}
