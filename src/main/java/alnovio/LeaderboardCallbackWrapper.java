/*
 * Wraps a caller's account listener for showLeaderboardWithCallback. After a successful or
 * switched upgrade it asks the manager to open the given leaderboard, or every leaderboard when
 * the id is null, and then forwards the event to the optional callback. A failure signs the
 * manager out first.
 */
package alnovio;

class LeaderboardCallbackWrapper implements ExtendedAccountListener {
    private final ExtendedAccountListener callback;
    private final String leaderboardId;
    final PlayGamesManager manager;

    LeaderboardCallbackWrapper(final PlayGamesManager manager, final ExtendedAccountListener callback, final String leaderboardId) {
        this.manager = manager;
         this.callback = callback;
        this.leaderboardId = leaderboardId;
    }

    @Override
    public void onFailure(AccountRequest request, ServerErrorType error, String localizedMessage) {
        manager.signOut();
        if (callback != null)
            callback.onFailure(request, error, localizedMessage);
    }

    @Override
    public void onSwitchSuccess(AccountRequest request, AccountInfo accountInfo) {
        // launchLeaderboard does its own sign-in check, so no guard is needed here. When no one is
        // signed in, no screen opens but the callback still fires.
        manager.launchLeaderboard(leaderboardId);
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
        manager.launchLeaderboard(leaderboardId);
        if (callback != null)
            callback.onSuccess(request, accountInfo);
    }
}
