// Stand-in for the Facebook Android SDK 3.x Session class: the Facebook sign-in session. There is no
// Facebook service here: the stand-in signs in one local user (StandInUser) when the code opens a
// session, and that user grants every permission asked for. An open session holds an access token for
// the application and the user, and the permissions granted; state changes reach the callbacks on the
// main thread, as the SDK reports them.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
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

	static final String APPLICATION_ID_PROPERTY = "com.facebook.sdk.ApplicationId";

	private static volatile Session activeSession;
	private static final List<StatusCallback> activeSessionCallbacks = new ArrayList<StatusCallback>();

	final Context context;
	private final String applicationId;
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private final List<String> permissions = new ArrayList<String>();
	private SessionState state = SessionState.CREATED;
	private String accessToken;

	public Session(Context context) {
		this(context, Settings.getApplicationId());
	}

	/** Without an application id, the one the manifest's meta-data names, as the SDK takes it. */
	Session(Context context, String applicationId) {
		this.context = context.getApplicationContext();
		if (applicationId == null) {
			try {
				Bundle metaData = context.getPackageManager()
						.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
				applicationId = metaData != null ? metaData.getString(APPLICATION_ID_PROPERTY) : null;
			} catch (PackageManager.NameNotFoundException e) {
				applicationId = null;
			}
		}
		this.applicationId = applicationId;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	/** Makes the session the active one; the callbacks that follow the active session move to it. */
	public static void setActiveSession(Session session) {
		Session previous;
		synchronized (activeSessionCallbacks) {
			previous = activeSession;
			activeSession = session;
			for (StatusCallback callback : activeSessionCallbacks) {
				if (previous != null) {
					previous.removeCallback(callback);
				}
				if (session != null) {
					session.addCallback(callback);
				}
			}
		}
	}

	/** The callback follows the active session, as a resumed UiLifecycleHelper's does, until unfollowed. */
	static void followActiveSession(StatusCallback callback, boolean follow) {
		synchronized (activeSessionCallbacks) {
			if (follow) {
				activeSessionCallbacks.add(callback);
			} else {
				activeSessionCallbacks.remove(callback);
			}
		}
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

	/** The token of an open session, else null. */
	public final synchronized String getAccessToken() {
		return accessToken;
	}

	public final synchronized List<String> getPermissions() {
		return new ArrayList<String>(permissions);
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

	/**
	 * Signs the local user in: the state goes to OPENING, then OPENED with a token and the permissions
	 * asked for. A session without an application id can't sign in: it ends in CLOSED_LOGIN_FAILED.
	 */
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
		if (applicationId == null) {
			changeState(SessionState.CLOSED_LOGIN_FAILED, new FacebookException("The session has no application id."));
			return;
		}
		synchronized (this) {
			accessToken = "standin-" + applicationId + "-" + StandInUser.USER_ID;
			if (request != null) {
				permissions.addAll(request.permissions);
			}
		}
		changeState(SessionState.OPENED, null);
	}

	/** The local user grants the permissions: the session's token is updated (OPENED_TOKEN_UPDATED). */
	public final void requestNewPublishPermissions(NewPermissionsRequest request) {
		if (!isOpened()) {
			throw new UnsupportedOperationException("Session: an attempt was made to request new permissions for a session that is not currently open.");
		}
		addCallback(request.callback);
		synchronized (this) {
			for (String permission : request.permissions) {
				if (!permissions.contains(permission)) {
					permissions.add(permission);
				}
			}
		}
		changeState(SessionState.OPENED_TOKEN_UPDATED, null);
	}

	public final void close() {
		if (!isClosed()) {
			synchronized (this) {
				accessToken = null;
				permissions.clear();
			}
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
		private final Context context;
		private String applicationId;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setApplicationId(String applicationId) {
			this.applicationId = applicationId;
			return this;
		}

		public Session build() {
			return new Session(context, applicationId != null ? applicationId : Settings.getApplicationId());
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
