package com.telletia.infra.application.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import alnovio.AppLog;
import alnovio.GateManager;

/**
 * Target of the notification and widget launch intents (actions "<pkg>.STARTED_FROM_GCM" and
 * "<pkg>.STARTED_FROM_WIDGET", extras such as ddl, referrer and widgetType). The intent is handed to
 * GateManager as it is, the same way ExternalGenLaunchActivity forwards its own intent; GateManager
 * analyses it and launches the app.
 */
public class ExternalGenLaunchReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AppLog.log(this, "onReceive:" + intent);
		// A broadcast without an intent has nothing to launch.
		if (intent == null) {
			return;
		}
		GateManager.getInstance().onNewIntent(intent);
	}
}
