/*
 * A started, non-bindable Android service that, when given a notification id, registers a
 * NotifyServiceReceiver built with this service for the user-present broadcast, and unregisters it
 * when the service is destroyed. Start it with an "id" extra to begin listening, or with "stop"
 * set to 1 to end it. The static getNotificationId accessor exposes the stored id to any code
 * holding the service instance.
 */
package com.telletia.infra.managers.notifications;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import alnovio.AppLog;
import alnovio.NotifyServiceReceiver;

public class DoubleNotifyService extends Service {
	

	/**
	 * Id from the latest start intent; -1 means none was supplied, and no receiver was registered
	 * for that start.
	 */
	private int notificationId;
	
	
	BroadcastReceiver userPresentReceiver = new NotifyServiceReceiver(this);
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null makes the service start-only, so clients cannot bind to it.
		return null;
	}

	@Override
	public void onDestroy() {
		AppLog.w("notification-listener", "listener service stopping... id:" + notificationId);
		
		// Unregistering a receiver that was never registered throws IllegalArgumentException,
		// which is ignored here. This happens when the service only ever received a stop request
		// or no id.
		try {
			unregisterReceiver(userPresentReceiver);
		} catch (IllegalArgumentException e) {}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AppLog.w("notification-listener", "listener service started with stop:"+intent.getIntExtra("stop", 0)+", id:"+intent.getIntExtra("id", -1));
		
		// A stop extra of 1 takes precedence over any id in the same intent. stopSelf leads to
		// onDestroy, which removes the receiver.
		if (intent.getIntExtra("stop", 0) == 1) {
			stopSelf();
		} else {
			notificationId = intent.getIntExtra("id", -1);
			if (notificationId != -1) {
				IntentFilter userPresentFilter = new IntentFilter(Intent.ACTION_USER_PRESENT);
				registerReceiver(userPresentReceiver, userPresentFilter);
			}
		}
		// START_NOT_STICKY means that if the process is killed, the service is not recreated. The
		// receiver then stays unregistered until a new start command arrives.
		return START_NOT_STICKY;
	}
	
	public static int getNotificationId(DoubleNotifyService service) {
		return service.notificationId;
	}
}
