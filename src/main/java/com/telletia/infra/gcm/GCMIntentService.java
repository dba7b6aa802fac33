/*
 * Handles push library callbacks. Errors go to the registrar, a new registration id is stored and
 * handed to GCMGenService for server registration, and incoming messages become notifications.
 * onStartCommand and onStart first check for a timed-notification intent, and when one parses,
 * they show it directly and skip the library's handling.
 */
package com.telletia.infra.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gcm.GCMBaseIntentService;

import alnovio.AppLog;
import alnovio.GcmRegistrar;
import alnovio.NotificationData;
import alnovio.NotificationManagerHelper;
import alnovio.ProtocolException;
import alnovio.ProtocolMessage;
import alnovio.ServiceLocator;

public class GCMIntentService extends GCMBaseIntentService {
	
	public GCMIntentService() {
		super("ExampleApp");		
	}

	@Override
	protected void onError(Context arg0, String arg1) {
		AppLog.warnTagged("GCM","Error from google: ", arg1);
		GcmRegistrar.INSTANCE.onRegistrationError(arg0,arg1);		
	}

	@Override
	protected void onMessage(Context arg0, Intent arg1) {
		Bundle bundle = arg1.getExtras();		
		NotificationData data = ServiceLocator.instance.getActivityFactory().createStartupHandler(this,bundle);		
		NotificationManagerHelper.getInstance(GCMIntentService.this).showNotification(data, true);	
	}

	@Override
	protected void onRegistered(Context arg0, String arg1) {
		AppLog.warnTagged("GCM","Registered to google: ", arg1);
		// Marks the new id as not yet registered with the app's server before GCMGenService is
		// started to register it.
		GcmRegistrar.INSTANCE.setRegistrationId(arg0, arg1);
		GcmRegistrar.INSTANCE.setRegisteredToServer(false);
		arg0.startService(new Intent(arg0,GCMGenService.class));		
	}

	@Override
	protected boolean onRecoverableError(Context arg0, String arg1) {		
		AppLog.warnTagged("GCM","Error from google: ", arg1);
		return super.onRecoverableError(arg0, arg1);
	}

	@Override
	protected void onUnregistered(Context arg0, String arg1) {
		AppLog.warnTagged("GCM","Unregistered from google");
	}
	
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
	     // START_NOT_STICKY keeps the system from recreating the service after a kill just because
	     // of this already handled intent.
	     if (handleTimedNotification(intent))
	         return START_NOT_STICKY;
	     
	     return super.onStartCommand(intent, flags, startId);
    }
	
	@Override
    public void onStart(Intent intent, int startId) {
	     if (handleTimedNotification(intent))
	         return;
		
	     super.onStart(intent, startId);
    }
	
	/**
	 * Returns true only when both extras are present and the first parses as a protocol message,
	 * after showing it. A ProtocolException is logged and yields false, so the intent goes on to
	 * the library; any other exception propagates.
	 */
	private boolean handleTimedNotification(Intent intent)
	{
		if (intent != null)
		{
			Bundle extras = intent.getExtras();
		
			if (extras != null)
			{
				String timedNotificationStrSt = extras.getString("TimedNotificationSTKey");
				String timedNotificationPrefix = extras.getString("TimedNotificationPrefixKey");
				
				if (timedNotificationStrSt != null && timedNotificationPrefix != null)
				{
					try 
					{
						ProtocolMessage pm = ProtocolMessage.parse(timedNotificationStrSt);
						
						NotificationData data = new NotificationData(this, pm, timedNotificationPrefix);
						
						NotificationManagerHelper.getInstance(this).showNotification(data, true);
						
						return true;
					}
					
					catch (Exception e) 
					{
						if (!(e instanceof ProtocolException)) throw e;
						AppLog.warnTagged("GCMBaseIntentService", "Parse Notification Data Protocol Exception", e);
					}
				}
			}
		}
		
		return false;
	}
}
