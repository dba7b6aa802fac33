// Stand-in for the Facebook Android SDK 3.x Session class: the Facebook sign-in session. There is no
// Facebook service here, so a session never opens: opening it ends in CLOSED_LOGIN_FAILED with a
// FacebookException, reported to its callbacks on the main thread as the SDK does.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Session {

	/** Receives the session's state changes. */
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static volatile Session activeSession;

	private final String applicationId;
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private SessionState state = SessionState.CREATED;

	public Session(Context context) {
		this(Settings.getApplicationId());
	}

	Session(String applicationId) {
		this.applicationId = applicationId;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/** Makes a new session the active one and starts opening it for reading. */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session(activity);
		setActiveSession(session);
		session.openForRead(new OpenRequest(activity).setCallback(callback));
		return session;
	}

	public final String getApplicationId() {
		return applicationId;
	}

	public final synchronized SessionState getState() {
		return state;
	}

	public final boolean isOpened() {
		return getState().isOpened();
	}

	public final boolean isClosed() {
		return getState().isClosed();
	}

	/** No session ever opens here, so there is no token. */
	public final String getAccessToken() {
		return null;
	}

	/** No session ever opens here, so nothing is granted. */
	public final List<String> getPermissions() {
		return Collections.emptyList();
	}

	public final boolean isPermissionGranted(String permission) {
		return getPermissions().contains(permission);
	}

	public final void addCallback(StatusCallback callback) {
		synchronized (callbacks) {
			if (callback != null && !callbacks.contains(callback)) {
				callbacks.add(callback);
			}
		}
	}

	public final void removeCallback(StatusCallback callback) {
		synchronized (callbacks) {
			callbacks.remove(callback);
		}
	}

	/** Starts the sign-in, which fails: the state goes to OPENING, then CLOSED_LOGIN_FAILED. */
	public final void openForRead(OpenRequest request) {
		synchronized (this) {
			if (state != SessionState.CREATED) {
				throw new UnsupportedOperationException("Session: an attempt was made to open a session that is not in the created state.");
			}
			state = SessionState.OPENING;
		}
		if (request != null) {
			addCallback(request.callback);
		}
		postStateChange(SessionState.OPENING, null);
		changeState(SessionState.CLOSED_LOGIN_FAILED, new FacebookException("Facebook sign-in is not available."));
	}

	/** Asking for more permissions needs an open session, which never exists here. */
	public final void requestNewPublishPermissions(NewPermissionsRequest request) {
		if (!isOpened()) {
			throw new UnsupportedOperationException("Session: an attempt was made to request new permissions for a session that is not currently open.");
		}
	}

	public final void close() {
		if (!isClosed()) {
			changeState(SessionState.CLOSED, null);
		}
	}

	public final void closeAndClearTokenInformation() {
		close();
	}

	private void changeState(SessionState newState, Exception exception) {
		synchronized (this) {
			state = newState;
		}
		postStateChange(newState, exception);
	}

	private void postStateChange(final SessionState newState, final Exception exception) {
		final List<StatusCallback> targets;
		synchronized (callbacks) {
			targets = new ArrayList<StatusCallback>(callbacks);
		}
		for (final StatusCallback callback : targets) {
			post(new Runnable() {
				@Override
				public void run() {
					callback.call(Session.this, newState, exception);
				}
			});
		}
	}

	/** Runs the task on the main thread, after the current call returns. */
	static void post(Runnable task) {
		new Handler(Looper.getMainLooper()).post(task);
	}

	@Override
	public String toString() {
		return "{Session state:" + getState() + ", appId:" + applicationId + "}";
	}

	/** Builds a session for an application id other than the default one. */
	public static final class Builder {
		private String applicationId;

		public Builder(Context context) {
		}

		public Builder setApplicationId(String applicationId) {
			this.applicationId = applicationId;
			return this;
		}

		public Session build() {
			return new Session(applicationId != null ? applicationId : Settings.getApplicationId());
		}
	}

	/** The permissions and callback of an open request. */
	public static final class OpenRequest {
		final Activity activity;
		List<String> permissions = Collections.emptyList();
		StatusCallback callback;

		public OpenRequest(Activity activity) {
			this.activity = activity;
		}

		public OpenRequest setPermissions(List<String> permissions) {
			this.permissions = permissions;
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	/** The permissions and callback of a request for more permissions. */
	public static final class NewPermissionsRequest {
		final Activity activity;
		final List<String> permissions;
		StatusCallback callback;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.activity = activity;
			this.permissions = permissions;
		}

		public NewPermissionsRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}
}
