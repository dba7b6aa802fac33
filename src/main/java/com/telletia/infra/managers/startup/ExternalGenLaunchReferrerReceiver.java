package com.telletia.infra.managers.startup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import alnovio.AppLog;
import alnovio.GateManager;

/**
 * Receives the INSTALL_REFERRER broadcast and hands it to GateManager, which stores the referrer
 * through ReferrerManager and forwards the intent to the receivers named in this receiver's
 * "forward*" meta-data. An install referrer never launches the UI.
 */
public class ExternalGenLaunchReferrerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AppLog.log(this, "onReceive:" + intent);
		if (intent == null) {
			return;
		}
		GateManager.getInstance().onNewIntent(intent);
	}
}
