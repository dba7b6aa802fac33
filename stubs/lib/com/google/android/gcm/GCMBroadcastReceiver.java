// Stand-in for GCMBroadcastReceiver of Google's GCM client helper library (gcm.jar): receives the GCM
// intents (registration results, messages) and hands each on, as it is, to the app's GCM intent
// service, whose class getGCMIntentServiceClassName names. No push server sends any here.
package com.google.android.gcm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		String className = getGCMIntentServiceClassName(context);
		intent.setClassName(context, className);
		context.startService(intent);
		if (isOrderedBroadcast()) {
			setResult(Activity.RESULT_OK, null, null);
		}
	}

	/** The intent service to hand the intents to; by default the app package's GCMIntentService. */
	protected String getGCMIntentServiceClassName(Context context) {
		return context.getPackageName() + ".GCMIntentService";
	}
}
