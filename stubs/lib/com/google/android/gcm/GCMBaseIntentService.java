// Stand-in for GCMBaseIntentService of Google's GCM client helper library (gcm.jar): the intent service
// that GCMBroadcastReceiver hands the GCM intents to. It tells registration results and messages apart
// and calls the matching callback (onRegistered, onUnregistered, onError, onRecoverableError,
// onMessage). No push server sends any here.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	static final String INTENT_FROM_GCM_REGISTRATION_CALLBACK = "com.google.android.c2dm.intent.REGISTRATION";
	static final String INTENT_FROM_GCM_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
	static final String EXTRA_REGISTRATION_ID = "registration_id";
	static final String EXTRA_UNREGISTERED = "unregistered";
	static final String EXTRA_ERROR = "error";
	static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService-" + (senderIds.length > 0 ? senderIds[0] : ""));
	}

	/** A message arrived from the push server. */
	protected abstract void onMessage(Context context, Intent intent);

	/** Registration or unregistration failed for good. */
	protected abstract void onError(Context context, String errorId);

	/** The device is registered under this id. */
	protected abstract void onRegistered(Context context, String registrationId);

	/** The device is no longer registered under this id. */
	protected abstract void onUnregistered(Context context, String registrationId);

	/**
	 * Registration failed, but may work later (the service was not available). Returns whether to
	 * retry; nothing here retries, as there is no push server.
	 */
	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		Context context = getApplicationContext();
		String action = intent.getAction();
		if (INTENT_FROM_GCM_REGISTRATION_CALLBACK.equals(action)) {
			handleRegistration(context, intent);
		} else if (INTENT_FROM_GCM_MESSAGE.equals(action)) {
			onMessage(context, intent);
		}
	}

	private void handleRegistration(Context context, Intent intent) {
		String registrationId = intent.getStringExtra(EXTRA_REGISTRATION_ID);
		String error = intent.getStringExtra(EXTRA_ERROR);
		String unregistered = intent.getStringExtra(EXTRA_UNREGISTERED);
		if (registrationId != null) {
			onRegistered(context, registrationId);
		} else if (unregistered != null) {
			onUnregistered(context, unregistered);
		} else if (ERROR_SERVICE_NOT_AVAILABLE.equals(error)) {
			// The helper would retry when asked to; with no push server a retry can't succeed, so
			// the failure is reported as final.
			if (onRecoverableError(context, error)) {
				onError(context, error);
			}
		} else if (error != null) {
			onError(context, error);
		}
	}
}
