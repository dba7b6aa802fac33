// Stand-in for the GameHelper of Google's Play Games sample code (BaseGameUtils): connects the Google
// API client for sign-in and tells its listener the outcome (onCompleteWithResult on success, onComplete
// on failure). A connect attempt ends on the main thread: the client connects, signed in to the local
// Google account (see Plus), when Google Play services is on the device (PlayServicesUtil), else it
// fails.
package alnovio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class GoogleApiHelper {

	/** Stand-in for the Google API client: connected while the helper is signed in. */
	public static final class ApiClient {
		private boolean connected;

		public boolean isConnected() {
			return connected;
		}

		void requireConnected() {
			if (!connected) {
				throw new IllegalStateException("GoogleApiClient is not connected yet.");
			}
		}
	}

	/** Delay before a helper that won't connect on start tells its listener so. */
	static final long NOT_CONNECTING_NOTICE_MS = 1000;

	public Activity activity;
	public boolean connectOnStart = true;
	public boolean signInCancelled;

	final int requestedClients;
	private final ApiClient apiClient = new ApiClient();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private BundleResultListener listener;
	private boolean connecting;

	public GoogleApiHelper(Activity activity, int requestedClients) {
		this.activity = activity;
		this.requestedClients = requestedClients;
	}

	public void setListener(BundleResultListener listener) {
		this.listener = listener;
	}

	public void setConnectOnStart(boolean connectOnStart) {
		this.connectOnStart = connectOnStart;
	}

	public ApiClient getApiClient() {
		return apiClient;
	}

	public boolean isConnecting() {
		return connecting;
	}

	public boolean isSignedIn() {
		return apiClient.isConnected();
	}

	/** Connects if asked to connect on start; otherwise tells the listener, a little later, that it isn't signed in. */
	public void onStart(Activity activity) {
		this.activity = activity;
		if (connectOnStart) {
			connect();
		} else {
			handler.postDelayed(new DeferredRefresh(this), NOT_CONNECTING_NOTICE_MS);
		}
	}

	public void onStop() {
		disconnect();
	}

	/** Starts the sign-in the user asked for; when already connected, tells the listener so at once. */
	public void beginUserInitiatedSignIn() {
		signInCancelled = false;
		connectOnStart = true;
		if (apiClient.isConnected()) {
			refresh(true, null);
			return;
		}
		connect();
	}

	/** No resolution is ever started here, so there is no result to take. */
	public void onActivityResult(int requestCode, int responseCode, Intent data) {
	}

	public void disconnect() {
		connecting = false;
		apiClient.connected = false;
	}

	public void signOut() {
		connectOnStart = false;
		disconnect();
	}

	/** Ends a connect attempt and tells the listener whether it is signed in. */
	public void refresh(boolean signedIn, Bundle connectionHint) {
		connecting = false;
		if (listener == null) {
			return;
		}
		if (signedIn) {
			listener.onCompleteWithResult(connectionHint);
		} else {
			listener.onComplete();
		}
	}

	private void connect() {
		if (connecting || apiClient.isConnected()) {
			return;
		}
		connecting = true;
		// The attempt ends once the current call returns, unless the helper is disconnected first.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (connecting) {
					apiClient.connected = activity != null && PlayServicesUtil.isAvailable(activity) == PlayServicesUtil.SUCCESS;
					refresh(apiClient.connected, null);
				}
			}
		});
	}
}
