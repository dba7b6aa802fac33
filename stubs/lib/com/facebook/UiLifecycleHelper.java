// Stand-in for the Facebook Android SDK 3.x UiLifecycleHelper: ties the active Session (while resumed,
// its callback follows each session made active, as the SDK's does) and pending native dialogs to an
// activity's lifecycle. The Facebook app is not here, so no native dialog is ever presented: a tracked
// dialog call that comes back is reported to the callback as an error.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {

	private final Activity activity;
	private final Session.StatusCallback callback;
	private FacebookDialog.PendingCall pendingCall;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		if (activity == null) {
			throw new IllegalArgumentException("activity must not be null");
		}
		this.activity = activity;
		this.callback = callback;
	}

	/** Makes sure there is an active session. */
	public void onCreate(Bundle savedInstanceState) {
		if (Session.getActiveSession() == null) {
			Session.setActiveSession(new Session(activity));
		}
	}

	/** Starts listening to the active session, and to each session made active later. */
	public void onResume() {
		Session session = Session.getActiveSession();
		if (session != null && callback != null) {
			session.addCallback(callback);
		}
		if (callback != null) {
			Session.followActiveSession(callback, true);
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		// The active session stays in the process (static); nothing is kept for a new one.
	}

	/** Stops listening to the active session. */
	public void onPause() {
		Session session = Session.getActiveSession();
		if (session != null && callback != null) {
			session.removeCallback(callback);
		}
		if (callback != null) {
			Session.followActiveSession(callback, false);
		}
	}

	public void onDestroy() {
		pendingCall = null;
	}

	public void trackPendingDialogCall(FacebookDialog.PendingCall pendingCall) {
		this.pendingCall = pendingCall;
	}

	/** Reports the tracked dialog call whose request code this is to the callback, as an error. */
	public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback dialogCallback) {
		FacebookDialog.PendingCall call = pendingCall;
		if (call == null || call.getRequestCode() != requestCode) {
			return;
		}
		pendingCall = null;
		if (dialogCallback != null) {
			dialogCallback.onError(call, new FacebookException("The Facebook dialog is not available."), null);
		}
	}
}
