/*
 * Fetches an OAuth access token on its own thread and reports each outcome to the manager's
 * handler as a message. It sends 0 at the start, 2 with the token, 3 with a resolution intent, and
 * 1 with an error message. The scope text and extra bundle come from the application's game
 * settings. The account is the one signed in on the helper's API client, so the thread is started
 * only after sign-in.
 */
package alnovio;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.telletia.infra.application.BaseApplication;

import java.io.IOException;

class TokenThread extends Thread {
    final PlayGamesManager manager;

    private Context context;

    private Handler handler;

    TokenThread(final PlayGamesManager manager, final Context context, final Handler handler) {
        super();
        this.manager = manager;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            // Sent before the config is read, so the start is reported even if setup then throws.
            // The catch-all turns such a throw into message 1.
            handler.obtainMessage(0).sendToTarget();
            String scopes = BaseApplication.getInstance().getConfig().getGameSettings().gpScopes;
            String clientId = BaseApplication.getInstance().getConfig().getGameSettings().gpServerClientId;
            String activities = BaseApplication.getInstance().getConfig().getGameSettings().gpActivities;

            Bundle b = new Bundle();
            // Null or empty activities leave the bundle empty. Otherwise they go under
            // request_visible_actions.
            if (!TextUtils.isEmpty(activities)) {
                b.putString("request_visible_actions", activities);
            }
            // A null or empty configured value falls back to the built-in scope list.
            if (scopes == null || scopes.length() == 0) {
                scopes = "https://www.googleapis.com/auth/plus.login https://www.googleapis.com/auth/plus.me";
            }
            String scope;
            if (!TextUtils.isEmpty(clientId)) {
                scope = "oauth2:server:client_id:" + clientId + ":api_scope:" + scopes;
            } else {
                scope = "oauth2:" + scopes;
            }
            // the plain oauth2 scope is requested in either case
            scope = "oauth2:" + scopes;

            AppLog.warn(PlayGamesManager.TAG, "trying to get token with scopes:" + scope + " activities:" + activities);
            // The token set aside by clearStoredToken is handed to GoogleAuthUtil.clearToken once, then forgotten.
            if (PlayGamesManager.previousAccessToken != null) {
                AppLog.warn(PlayGamesManager.TAG, "clearing previous token");
                // Done before getToken, so GoogleAuthUtil drops the old token before a new one is
                // requested. The field is reset even if getToken then fails.
                GoogleAuthUtil.clearToken(context, PlayGamesManager.previousAccessToken);
                PlayGamesManager.previousAccessToken = null;
            }
            String account = Plus.AccountApi.getAccountName(manager.helper.getApiClient());
            String token = GoogleAuthUtil.getToken(context, account, scope, b);
            handler.obtainMessage(2, token).sendToTarget();
        } catch (IOException e) {
            handler.obtainMessage(1, e.getMessage()).sendToTarget();
        } catch (UserRecoverableAuthException userAuthEx) {
            handler.obtainMessage(3, userAuthEx.getIntent()).sendToTarget();
        } catch (GoogleAuthException authEx) {
            // The message may be null; TokenHandler only logs it before reporting failure.
            handler.obtainMessage(1, authEx.getMessage()).sendToTarget();
        } catch (Exception e) {
            handler.obtainMessage(1, e.getMessage()).sendToTarget();
        }

    }

}
