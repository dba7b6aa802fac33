/*
 * Applies TokenThread's messages to the manager on the looper of the thread that built this
 * handler. Code 0 marks the start of the fetch, 1 an error, 2 the token, and 3 an intent the user
 * must act on. Listeners get onLengthyOperationStarted for 0 and onLengthyOperationEnded for every
 * other code, including 3, even though the fetch flag stays set while the user resolves that
 * intent.
 */
package alnovio;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class TokenHandler extends Handler {

    final PlayGamesManager manager;

    TokenHandler(final PlayGamesManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        AppLog.warn(PlayGamesManager.TAG, "GetTokenHandler received what:"
                + msg.what);
        if (manager.listener != null) {
            if (msg.what == 0) {
                manager.listener
                        .onLengthyOperationStarted(3);
            } else {
                manager.listener
                        .onLengthyOperationEnded(3);
            }

        }
        switch (msg.what) {
            case 0 :
                break;
            case 1 :
                String errorString = (String) msg.obj;
                AppLog.warn(PlayGamesManager.TAG, "error message:" + errorString);
                // The flag is cleared before notifying, so listener code can call connect or
                // signOut again.
                PlayGamesManager.isGeneratingAccessToken = false;
                manager.notifySignInFailed();
                break;
            case 2 :
                // The token is stored before the flag is cleared and success is reported, so
                // hasAccessToken is already true inside onConnected.
                PlayGamesManager.accessToken = (String) msg.obj;
                PlayGamesManager.isGeneratingAccessToken = false;
                AppLog.warn(PlayGamesManager.TAG, "access token received");

                manager.notifySignInSucceeded();
                manager.savedBundle = null;

                break;
            case 3 :
                // the user has to resolve the authorization through the given intent
                if (manager.activity != null) {
                    // The flag stays set here. onActivityResult for 8001 then either retries the
                    // fetch or clears the session.
                    manager.activity.startActivityForResult(
                            (Intent) msg.obj, 8001);
                }
                break;
        }
    }
}
