/*
 * Points the push library's broadcast receiver at GCMIntentService in this package as the intent
 * service it should start.
 */
package com.telletia.infra.gcm;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class GCMBroadcastReceiverInfra extends GCMBroadcastReceiver {
	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		return "com.telletia.infra.gcm.GCMIntentService";
	}
}
