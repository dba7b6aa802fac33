/*
 * Registers the device's push id with the app's own server. It runs as an IntentService, started
 * by GCMIntentService after push registration or by its own retry alarm. onHandleIntent opens a
 * SimpleConnector, then blocks on this object's monitor until the connector callbacks report a
 * connection or an error, or the wait times out. Once connected, it sends an encrypted token built
 * from stored account fields, sleeps ten seconds and then reads responseCode, which onMessage2
 * overwrites when the server's registration status arrives. If no answer came, the connection
 * failed or anything threw, it sets a retry alarm, and the connection is closed on every path.
 */
package com.telletia.infra.gcm;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;

import com.telletia.infra.application.BaseApplication;

import alnovio.AesCipher;
import alnovio.AppLog;
import alnovio.AppResourceIds;
import alnovio.ConnectorListener;
import alnovio.GcmRegistration;
import alnovio.GcmRegistrationRequest;
import alnovio.GcmRegistrar;
import alnovio.ParamDataStore;
import alnovio.ProtocolMessage;
import alnovio.RoutedMessage;
import alnovio.ServerBridge;
import alnovio.SessionConfig;
import alnovio.ServerMessageType;
import alnovio.ServiceLocator;
import alnovio.SimpleConnector;

import java.io.UnsupportedEncodingException;

public class GCMGenService extends IntentService implements ConnectorListener {

	

		/**
		 * openConnection creates a new instance for each intent, and sendRegistration and
		 * closeConnection use whichever instance is current.
		 */
		private SimpleConnector connection; 
		private String authToken; 
		private int loginMethod;
		/**
		 * Holds 1 while no registration status has arrived; volatile because the status branch of
		 * onMessage2 writes it without taking the monitor that onHandleIntent holds during its
		 * sleep.
		 */
		private volatile int responseCode;
		/**
		 * connected and connectionFailed are set under this object's monitor by the connector
		 * callbacks and checked by the wait loop in onHandleIntent.
		 */
		private boolean connected;
		private boolean connectionFailed;
		private final long timeoutMillis = 5000; //5 Seconds
		
		public GCMGenService() {
			super("worker");
		}

		
		 /**
		  * Returns the named store value decoded as UTF-8, or null when the store holds nothing
		  * under that name.
		  */
		 private String readUtf8Field(String name, ParamDataStore store) {
			byte[] tempArray = store.getParamValue(name);
			 if(tempArray != null) {
				 try {
					return new String(tempArray,"utf-8");
				} catch (UnsupportedEncodingException e) {
					// should never get here
					e.printStackTrace();
				}
			 }
			 return null;
		}

		/**
		 * Uses connection directly, so it must only run after onMessage2 has reported the
		 * connection as established. Any missing or invalid field throws into the catch below,
		 * which logs and sends nothing, leaving responseCode at 1 so the caller retries.
		 */
		private void sendRegistration() {
			ParamDataStore store;
			try {
				store = ServiceLocator.instance.getActivityFactory().getDataStore();
			} catch (Exception ex) {
				AppLog.log(this, ex, "login has FAILED!");
				return;
			}
			try
			{
				 final String loginMethodString = readUtf8Field("Login method",store);
				 if (loginMethodString == null) {
					 throw new Exception("Login Method null");
				 }
				 loginMethod = Integer.parseInt(loginMethodString);
				
				 final String accountIdTmp = readUtf8Field("Account id",store);
				 if (accountIdTmp == null) {
					 throw new Exception("Account Id null");
				 }
				 final String loginId = accountIdTmp.trim();
				 // A blank trimmed id, or one equal to the all-zero GUID, is treated as no
				 // account.
				 if ((loginId.length() == 0) || loginId.equals("00000000-0000-0000-0000-000000000000")) {
					 throw new Exception("Account Id error");
				 }
				 String loginName = null;
				 // The stored login method picks which stored field identifies the user: 0 login
				 // name, 1 FB uid, 2 guest signature, 3 GP uid; any other value aborts.
				 switch(loginMethod) 
				 {
				 case 0:
					 loginName = readUtf8Field("Login name",store);
					 break;
				 case 1: //Facebook
					 loginName = readUtf8Field("FB uid",store);
					 break;
				 case 2: //Guest
					 loginName = readUtf8Field("Guest Signature",store);
					 break;
				 case 3: //Google
					 loginName = readUtf8Field("GP uid",store);
					 break;
				 	default:
					 throw new Exception("No Login Method matched");
				 }  
				 
				 AppLog.warnTagged("GCM","KeyType = ",loginMethod);
				 AppLog.warnTagged("GCM","LoginName = ","***");
				 AppLog.warnTagged("GCM","id = ",loginId);
				 // The token is loginName and loginId joined by a pipe; a missing name field is
				 // concatenated as the text null.
				 authToken = AesCipher.encrypt(loginName + "|" + loginId,"REPLACE_WITH_KEY");
				 
				 AppLog.warnTagged("GCM","sending to server NotificationRegisterAsync...");				
				
				 connection.send(GcmRegistrationRequest.forTrustedKey(loginMethod,authToken).serialize(""));
				 
				 
			}
			catch(Exception ex)
			{
				AppLog.log(this, ex, "login has FAILED!");
			}
		}

		/**
		 * Sets an alarm only while the value returned by the registrar's incrementAlarmCounter is
		 * below 4; at 4 or more, no further attempt is scheduled.
		 */
		private void scheduleRetryAlarm() {
			AppLog.warnTagged("GCM","Setting alarm");
			// schedule next retry if needed
			if (GcmRegistrar.INSTANCE.incrementAlarmCounter(this) < 4) {				
				Intent intent = new Intent(this,GCMGenService.class);
				AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);				
				long alarmTime = System.currentTimeMillis() + 900000L; // 15 minutes
				// Request code 0 and the same explicit intent yield the same PendingIntent each
				// time, so a new alarm replaces one still pending instead of adding a second.
				PendingIntent pIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				am.set(AlarmManager.RTC_WAKEUP, alarmTime, pIntent);
			}
		}

		protected void closeConnection() {	
			AppLog.warnTagged("GCM","closeConnection()");
			
			if (connection != null) { // may not have been opened yet
				connection.close();
			}
		}
		
		/**
		 * onHandleIntent then waits for onMessage2 or onError to report how the connection attempt
		 * ended.
		 */
		protected void openConnection() {		
			connection = new SimpleConnector();
			connection.init(this, "0");
			connection.setConnectorSettings(getServerHost(), getServerPort(), null, getSenderId());
			connection.connect(2000);
		}

		/**
		 * Uses the value cached in SessionConfig when it is non-null, otherwise the host string
		 * resource.
		 */
		protected String getServerHost() {	
			 if (SessionConfig.cachedAccountId != null) {
				 return SessionConfig.cachedAccountId;
			 }
			 else {
				 return getResources().getString(AppResourceIds.serverHost);
			 }
		}
		
		protected String getSenderId() {
			return getResources().getString(AppResourceIds.senderId);			
		}
		
		/**
		 * Uses SessionConfig's cached value unless it is -1, otherwise the port integer resource.
		 */
		protected int getServerPort() {
			if(SessionConfig.cachedLoginMethod != -1)
			{
				return SessionConfig.cachedLoginMethod;
			}
			else {
				return getResources().getInteger(AppResourceIds.serverPort);
			}
		}		
		
		/**
		 * Synchronized so that wait can release and reacquire this monitor; onError and the
		 * connection branch of onMessage2 need the same monitor to call notify.
		 */
		@Override
		protected synchronized void onHandleIntent(Intent intent) {
			try {
				boolean timedOut = false;
				responseCode = 1; // waiting for the server's response
				AppLog.warnTagged("GCM","waiting to connect...");	
				connected = false;
				connectionFailed = false;

				// connect to our server
				openConnection();
				// wait until we get connected or connection breaks
				while (!connected && !connectionFailed && !timedOut) {
					try {
						// Any return from wait without connected set ends the loop, whether
						// onError notified it or the 5 seconds ran out, so only an interrupt leads
						// to a second wait.
						this.wait(timeoutMillis);
						if (!connected) {
							AppLog.warnTagged("GCM","stop waiting due to timeout or connection problem");	
							timedOut = true; // exit loop in case of timeout.
						}
					} catch (InterruptedException e) {
						// continue waiting. it is not timeout or connection problem. we just got interrupted
						AppLog.warnTagged("GCM","waiting for connect interrupted. continuing to wait...");
					}				
				}

				// The sleep below keeps the monitor, but the status branch of onMessage2 is not
				// synchronized, so responseCode can still change during those ten seconds. A
				// status of 1 from the server looks the same as no reply and also triggers a
				// retry.
				if (connected) {
					AppLog.warnTagged("GCM","connected ok, continuing...");	
					
					// send registration
					sendRegistration();

					// wait for server's response until timeout
					Thread.sleep(10000L);	

					// the case when the connection was OK but no server response. need to make another try.
					if (responseCode == 1) {
						// connection broke or wait failed somehow. make another try later
						scheduleRetryAlarm();						
					}
				} else {
					AppLog.warnTagged("GCM","connection failed. setting alarm.");
					// connection broke or wait failed somehow. make another try later
					scheduleRetryAlarm();
				}
			} catch (Exception e) {
				AppLog.warnTagged("GCM","exception on handle intent. " + e);
				// something failed. schedule another try later
				scheduleRetryAlarm();
			} finally {
				// Runs after success, failure or an exception alike.
				closeConnection();
				AppLog.warnTagged("GCM","onHandleIntent() FINISHED. responseCode:" + responseCode);  
			}			
		}
		
		/**
		 * Marks the attempt as failed and wakes the wait loop in onHandleIntent.
		 */
		@Override
		public synchronized void onError(int errorCode, String description) {		
			AppLog.warnTagged("GCM","connectionProblem desc:[" + description + "]");  
			connectionFailed = true;
			this.notify();
		}

		@Override
		public void onClosed() {
		}

		/**
		 * Reacts only to the connection-established and registration-status message types; other
		 * types are ignored, and parse or field errors are logged.
		 */
		@Override
		public void onMessage2(String message) {	
			AppLog.warnTagged("GCM","onMessage message:[" + message + "]");	
			
			ProtocolMessage pm = null;			
			try {
				pm = ProtocolMessage.parse(message);
				String messageType = pm.getString("~Type", true);

				// Setting connected under the monitor before notify means the wait loop sees it
				// once wait returns.
				if (messageType.equals(ServerMessageType.CONNECTION_ESTABLISHED.getName())) {			
					synchronized(this) {
						connected = true;
						this.notify();
					}
				} else if (messageType.equals("NotificationRegistrationStatus")) {
					// Overwriting responseCode here is what stops the retry after the ten-second
					// sleep, unless the status read is 1.
					responseCode = pm.getInt("Status", true);
					AppLog.warnTagged("GCM","onMessage() settings response to:" + responseCode);  
					GcmRegistrar.INSTANCE.onServerRegisterResult(this, responseCode);					
					// The screen that asked (the settings' notifications row) takes the reply as it takes
					// those of the app's own connection.
					BaseApplication.getInstance().getNetworkServices().getMessageBus().post(new RoutedMessage(
							ServerMessageType.GCM_REGISTER, new GcmRegistration(pm, ""), ServerBridge.TAG, null));
				}				
			} 
			catch(Exception e) {
				AppLog.log(pm, e);
			}
		}
	}
