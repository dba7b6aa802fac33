package com.telletia.slotmachines.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.application.receivers.ExternalGenLaunchReceiver;

import alnovio.AesCipher;
import alnovio.AppLog;
import alnovio.AttrIds;
import alnovio.BaseProtocolRequest;
import alnovio.CheckTimedBonusRequest;
import alnovio.IoUtils;
import alnovio.LayoutIds;
import alnovio.LoginConfigLoader;
import alnovio.LoginInfo2;
import alnovio.Message2;
import alnovio.Event;
import alnovio.SocialEventListener;
import alnovio.StringRes;
import alnovio.TimeLeftResponse;
import alnovio.ViewIds;
import alnovio.WidgetCommunicator;
import alnovio.WidgetData;
import alnovio.WidgetImageLoader;
import alnovio.WidgetMessage;
import alnovio.WidgetMessageType;
import alnovio.WidgetPendingIntentRunnable;
import alnovio.WidgetUpdateThread;

import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * This is the main service that runs the whole widget in the background. As long as there
 * are widgets instantiated in the launcher this service should be running. It can be summoned by
 * various means including from the acting receiver when clicking.
 */

public class SlotCityWidgetService extends Service implements SocialEventListener
{

	/**
	 * Preference file name used to store all the widget settings.
	 */
	public static final String SHARED_PREFS_FILE_NAME = "SlotCityWidgetPrefsFile";

	/**
	 * Internal storage file name for last successfully downloaded image.
	 */
	public static final String SHARED_PREFS_LAST_PROMO_IMAGE = "WIDGET_SHARED_PREFS_LAST_PROMO_IMAGE_URL";

	/**
	 * Holds the seconds left till bonus.
	 */
	public static final String SHARED_PREFS_SECONDS_LEFT = "WIDGET_SHARED_PREFS_SECONDS_LEFT";

	/**
	 * Server frequency in seconds.
	 */
	public static final String SHARED_PREFS_SERVER_FREQUENCY = "WIDGET_SHARED_PREFS_SERVER_FREQUENCY";

	/**
	 * Server port number
	 */
	public static final String SHARED_PREFS_SERVER_PORT = "WIDGET_SHARED_PREFS_SERVER_PORT";

	/**
	 * Server returned Counter of new messages.
	 */
	public static final String SHARED_PREFS_MESSAGES_COUNTER = "WIDGET_SHARED_PREFS_MESSAGES_COUNTER";

	/**
	 * Server returned counter of new free spins.
	 */
	public static final String SHARED_PREFS_GIFTS_COUNTER = "WIDGET_SHARED_PREFS_GIFTS_COUNTER";

	/**
	 * Timed bonus total time
	 */
	public static final String SHARED_PREFS_SERVER_TOTAL_BONUS_TIME = "WIDGET_SHARED_PREFS_SERVER_TOTAL_BONUS_TIME";

	/**
	 * Preferences constant for trusted key.
	 */
	public static final String SHARED_PREFS_TRUSTED_ID = "SLOT_CITY_WIDGET_SHARED_PREFS_TRUSTED_ID";

	/**
	 * Preferences constant for knowing how trusted key is represented (anonymous or associated with facebook or AccountId).
	 */
	public static final String SHARED_PREFS_TRUSTED_KEY_TYPE = "SLOT_CITY_WIDGET_SHARED_PREFS_TRUSTED_KEY_TYPE";

	/**
	 * When the canvas is updated, there should be a connection period
	 */
	public static final String SHARED_PREFS_CONNECT_DURING_LOGIN = "WIDGET_SHARED_PREFS_CONNECT_DURING_LOGIN";

	/**
	 * Update types originate from the timer alarm.
	 */
	protected static final int UPDATE_TYPE_FROM_COUNTER = 3;

	/**
	 * Update types originate from server updates (server or receiver alarm).
	 */
	protected static final int UPDATE_TYPE_FROM_SERVER = 2;

	/**
	 * Update types originate from user interaction (clicking refresh).
	 */
	protected static final int UPDATE_TYPE_FROM_USER = 1;

	/**
	 * Update types that only redraw the widget.
	 */
	protected static final int UPDATE_TYPE_REFRESH = 4;

	/**
	 * Update types sent from other clients (canvas).
	 */
	protected static final int UPDATE_TYPE_FROM_OTHER = 5;

	/**
	 * Update types originate from promo images.
	 */
	protected static final int UPDATE_TYPE_PROMO_IMAGE = 8;

	/**
	 * Update types originate from canvas communication.
	 */
	protected static final int UPDATE_TYPE_FROM_SERVICE = 6;

	/**
	 * Update types when a user is signed out from the sign in flows
	 */
	protected static final int UPDATE_TYPE_CLIENT_SIGNED_OUT = 7;

	/**
	 * Update types when the service is signed out and needs to clean its stored data
	 */
	protected static final int UPDATE_TYPE_CLIENT_SIGNED_OUT_CLEAR_COLUMNS = 9;

	/**
	 * Key used to encrypt the stored credentials.
	 */
	public static final String SECRET_KEY = "<SECRET_KEY>";

	/**
	 * Holds all pending system runnables.
	 */
	private static Handler handler = new Handler();

	/**
	 * Delay before retrying a connection after an error.
	 */
	protected static final long RETRY_DELAY_BETWEEN_ATTEMPTS = 10000;

	/**
	 * Extras keys for the counters and the promo image sent to the service.
	 */
	protected static final String CONVERSATIONS_KEY = "SLOT_CITY_WIDGET_CONVERSATIONS_KEY";
	protected static final String GIFTS_KEY = "SLOT_CITY_WIDGET_GIFTS_KEY";
	protected static final String SHOW_PROMO_IMAGE_KEY = "SLOT_CITY_WIDGET_PROMO_IMAGE_KEY";

	protected static final String UPDATE_TYPE_KEY = "SLOT_CITY_WIDGET_UPDATE_TYPE";
	/**
	 * The update type is appended to form the broadcast action, e.g.
	 * SLOT_CITY_WIDGET_UPDATE_VIA_RECEIVER_KEY_3 for the timer.
	 */
	protected static final String RECEIVER_BASE_KEY = "SLOT_CITY_WIDGET_UPDATE_VIA_RECEIVER_KEY_";

	protected static final String ACTION_EXTERNAL_MESSAGE = "STARTED_FROM_WIDGET";
	protected static final String PACKAGE_NAME = "packageName";
	protected static final String WIDGET_TYPE = "widgetType";
	protected static final String WIDGET_TYPE_VALUE = "Slot_City_Widget";

	/**
	 * These values are joined with DELIMITER into the LINK_HEADER extra of the launch intents.
	 */
	public static final String GROUP_ID = "102";
	public static final String SLOTS_ITEM_ID = "201";
	public static final String MESSAGES_ITEM_ID = "202";
	public static final String LINK_HEADER = "ddl";
	public static final String DELIMITER = ",";
	public static final String ZERO = "0";


	/**
	 * A connection to socket server
	 */
	private WidgetCommunicator serverConnection;
	/**
	 * Thread polling the server.
	 */
	private WidgetUpdateThread pollingThread;
	/**
	 * Credentials manager
	 */
	private LoginConfigLoader credentialsProvider = new LoginConfigLoader();
	/**
	 * Retry mechanism counter
	 */
	public int retryCount;

	public static WidgetCommunicator getServerConnectionFor(SlotCityWidgetService theService)
	{
		return theService.serverConnection;
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
		
		// A missing update type gives 0, which matches no case and ends in shutdown(false).
		int flow = intent.getIntExtra(UPDATE_TYPE_KEY, 0);
		Bundle data = intent.getExtras();
		handleUpdateType(flow, data);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		onStart(intent, startId);
		// With START_NOT_STICKY the system does not recreate the service with a null intent after
		// a kill, and onStart reads the intent directly.
		return Service.START_NOT_STICKY;
	}

	@Override
	public void onDestroy()
	{
		shutdown(false);
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	/**
	 * Handle the flow from the user, alarm or server depending on updateType provided.
	 * @param updateType
	 */

	private void handleUpdateType(int updateType, Bundle data)
	{
		// Set by the flows that switch to the offline view and restart polling
		boolean restartPolling = false;

		switch(updateType)
		{
		case UPDATE_TYPE_FROM_USER:
			restartPolling = true;
			break;
			
		case UPDATE_TYPE_FROM_SERVER:
			
			// Bail-out if signed out
			if(getPrefs().contains(SHARED_PREFS_TRUSTED_ID) == false)
				return;
			
			// Without loadable credentials the widget stays in the connecting view until a later
			// flow succeeds.
			if(startPollerIfConfigured()== false)
			{
				showConnectingView();
			}
	
			break;

		case UPDATE_TYPE_FROM_COUNTER:

			// Bail-out if signed out
			if(getPrefs().contains(SHARED_PREFS_TRUSTED_ID) == false)
				return;

			// 60 matches the timer alarm period in scheduleTimerAlarm, so each alarm removes one
			// minute. When the time reaches zero, or none was stored, the alarms stop and the
			// server is polled for the real state.
			if (consumeSecondsLeft(60) == false)
			{
				cancelAlarms();
				startPollerIfConfigured();
			}
			else
			{				
				scheduleTimerAlarm();
			}

			break;

		case UPDATE_TYPE_REFRESH:
			
			pushWidgetUpdate(getWidgetViews());
			break;

		case UPDATE_TYPE_FROM_OTHER:
			
			// Bail-out if signed out
			if(getPrefs().contains(SHARED_PREFS_TRUSTED_ID) == false)
				return;
			
			if(data != null)
			{
				// Counters arrive as int extras but are stored as longs. A failed read is
				// swallowed and the previous value is kept.
				if(data.containsKey(CONVERSATIONS_KEY))
				{
					try{
						putLongPref(SHARED_PREFS_MESSAGES_COUNTER, data.getInt(CONVERSATIONS_KEY));
					} catch(Exception e){}
				}
				
				if(data.containsKey(GIFTS_KEY))
				{
					try{
						putLongPref(SHARED_PREFS_GIFTS_COUNTER, data.getInt(GIFTS_KEY));
					} catch(Exception e){}
				}
			}
		
			pushWidgetUpdate(getWidgetViews());
			break;

		case UPDATE_TYPE_FROM_SERVICE:

			// The sole meaning in this update is to display that the widget is
			// disconnected during the login from the canvas
			
			if(getPrefs().contains(SHARED_PREFS_CONNECT_DURING_LOGIN))
			{
				removePreferences(SHARED_PREFS_CONNECT_DURING_LOGIN);
				restartPolling = true;
			}

			break;
			
		case UPDATE_TYPE_CLIENT_SIGNED_OUT: 
			AppLog.warn(SlotCityWidget.TAG,"Game signed-out. pausing widget");
			
			clearLoginDetails();
			showConnectingView();
			
			break;
			
		case UPDATE_TYPE_PROMO_IMAGE:
			
			// A missing URL is treated like a failed load: the stored image is deleted and the
			// default image shown.
			String imageUrl = data == null ? null : data.getString(SHOW_PROMO_IMAGE_KEY);
			
			if(imageUrl == null)
				onPromoImageLoaded(null, null, null);
			else
			{
				// A cached file for this URL is used directly. Otherwise the URL is handed to
				// WidgetImageLoader.
				Bitmap promoImage = loadPromoImage(imageUrl);
				
				if(promoImage != null)
					showPromoImage(promoImage);
				else
					new WidgetImageLoader(this, imageUrl);
			}
			
			break;
			
		// Cancels the alarms and deletes the cached promo image. The stored credentials are left
		// as they are.
		case UPDATE_TYPE_CLIENT_SIGNED_OUT_CLEAR_COLUMNS: 
			
			cancelAlarms();
			
			if(getPrefs().contains(SHARED_PREFS_LAST_PROMO_IMAGE))
				deletePromoImage(getPrefs().getString(SHARED_PREFS_LAST_PROMO_IMAGE, null));
			
			break;
		}

		// Shared tail for the user and canvas-login flows. If exactly one widget is installed, the
		// stored credentials are dropped, so startPollerIfConfigured reloads them from the game's
		// login info.
		if(restartPolling)
		{
			showOfflineView();

			if(getWidgetIds().length == 1)
				clearLoginDetails();

			if(startPollerIfConfigured() == false)
				showConnectingView();
		}

		
		// Only the user and server flows keep the service alive. Their polling ends in
		// shutdown(true) from applyServerResponse or a server error. Every other flow stops the
		// service right after its work.
		switch(updateType)
		{
		case UPDATE_TYPE_FROM_USER:
		case UPDATE_TYPE_FROM_SERVER:
			break;
	
		default:
			shutdown(false);
			break;
		}
	}

	//////////////////	
	//
	// VIEWS

	public static void showConnectingViewFor(SlotCityWidgetService theService)
	{
		theService.showConnectingView();
	}

	/**
	 * Display the connection view.
	 */
	private void showConnectingView()
	{
		// Marks that a connection period is showing. The next UPDATE_TYPE_FROM_SERVICE consumes
		// this flag and restarts polling.
		putLongPref(SHARED_PREFS_CONNECT_DURING_LOGIN, 1);

		cancelAlarms();
		// The connecting view always discards the stored credentials, so the next start reloads
		// them.
		clearLoginDetails();

		RemoteViews updateViews = getWidgetViews();
		updateViews.setViewVisibility(ViewIds.connectingPanel, View.VISIBLE);
		updateViews.setViewVisibility(ViewIds.refreshButton, View.INVISIBLE);
		updateViews.setViewVisibility(ViewIds.timeLeftText, View.INVISIBLE);
		updateViews.setViewVisibility(ViewIds.timeLeftPanel, View.INVISIBLE);

		pushWidgetUpdate(updateViews);
	}


	public static void showReadyViewFor(SlotCityWidgetService theService)
	{
		theService.showReadyView();
	}

	/**
	 * Display the ready view.
	 */
	private void showReadyView()
	{
		putLongPref(SHARED_PREFS_CONNECT_DURING_LOGIN, 1);

		cancelAlarms();

		RemoteViews updateViews = getWidgetViews();
		updateViews.setViewVisibility(ViewIds.refreshButton, View.VISIBLE);
		updateViews.setViewVisibility(ViewIds.connectingPanel, View.INVISIBLE);
		updateViews.setViewVisibility(ViewIds.timeLeftText, View.INVISIBLE);
		updateViews.setViewVisibility(ViewIds.timeLeftPanel, View.INVISIBLE);

		pushWidgetUpdate(updateViews);
	}

	

	/**
	 * Display the offline view.
	 */
	private void showOfflineView()
	{
		RemoteViews updateViews = getWidgetViews();
		updateViews.setViewVisibility(ViewIds.connectingPanel, View.INVISIBLE);
		updateViews.setViewVisibility(ViewIds.refreshButton, View.INVISIBLE);
		updateViews.setViewVisibility(ViewIds.timeLeftText, View.VISIBLE);
		updateViews.setViewVisibility(ViewIds.timeLeftPanel, View.VISIBLE);
		updateViews.setTextViewText(ViewIds.timeLeftText, getResources().getString(StringRes.widgetOffline));
		updateViews.setViewVisibility(ViewIds.bonusSegment1, View.INVISIBLE);
		updateViews.setViewVisibility(ViewIds.bonusSegment2, View.INVISIBLE);
		updateViews.setViewVisibility(ViewIds.bonusSegment3, View.INVISIBLE);
		updateViews.setViewVisibility(ViewIds.bonusSegment4, View.INVISIBLE);
		updateViews.setViewVisibility(ViewIds.bonusSegment5, View.INVISIBLE);
		updateViews.setViewVisibility(ViewIds.bonusSegment6, View.INVISIBLE);
		updateViews.setViewVisibility(ViewIds.bonusSegment7, View.INVISIBLE);
		updateViews.setViewVisibility(ViewIds.bonusSegment8, View.INVISIBLE);

		pushWidgetUpdate(updateViews);
	}

	

	/**
	 * This method removes a given value from the time left.
	 * @param decrementValue seconds to remove from the time left
	 * @return true if the time left value is larger than zero.
	 */
	private boolean consumeSecondsLeft(long decrementValue)
	{
		boolean timeIsLeft = false;
		long timeLeft = getLongPref(SHARED_PREFS_SECONDS_LEFT);

		if(timeLeft > 0)
		{
			timeLeft -= decrementValue;

			if(timeLeft < 0)
			{
				timeLeft = 0;
			}

			putLongPref(SHARED_PREFS_SECONDS_LEFT, timeLeft);

			if (timeLeft > 0)
			{
				timeIsLeft = true;
				setTimeLeftText(timeLeft);
			}
		}

		return timeIsLeft;
	}

	

	
	/**
	 * Display As much of the widget as needs to be displayed from each bonus type.
	 * 
	 * Displays the bonus bar valid components depending of the round segment
	 * The bonus bar is divided into 9 identical segments 
	 */
	private void updateBonusTimeViews(RemoteViews updateViews)
	{
		// Parse server total time
		long serverTimeTotal = getLongPref(SHARED_PREFS_SERVER_TOTAL_BONUS_TIME);
		// getLongPref returns -1 when the key is absent, so any negative value means no total was
		// stored.
		if(serverTimeTotal < 0)
		{
			// Use the default (4 hours in seconds) if it does not exist on server response
			serverTimeTotal = 14400;
		}
	
		// Calculate each segment representation
		long displaySegment = serverTimeTotal/9;
		// Rounds the segment length up, so the eight thresholds never exceed the total. For
		// example, 10000 / 9 is 1111 with remainder 1, giving 1112; the default 14400 divides
		// evenly into 1600.
		if(serverTimeTotal % 9 > 0)
			displaySegment += 1;
		
		if(hasNoTimeLeft())
		{
			updateViews.setViewVisibility(ViewIds.bonusSegment1, View.VISIBLE);
			updateViews.setViewVisibility(ViewIds.bonusSegment2, View.VISIBLE);
			updateViews.setViewVisibility(ViewIds.bonusSegment3, View.VISIBLE);
			updateViews.setViewVisibility(ViewIds.bonusSegment4, View.VISIBLE);
			updateViews.setViewVisibility(ViewIds.bonusSegment5, View.VISIBLE);
			updateViews.setViewVisibility(ViewIds.bonusSegment6, View.VISIBLE);
			updateViews.setViewVisibility(ViewIds.bonusSegment7, View.VISIBLE);
			updateViews.setViewVisibility(ViewIds.bonusSegment8, View.VISIBLE);
		}
		else
		{
			// Default state is hidden
			updateViews.setViewVisibility(ViewIds.bonusSegment1, View.INVISIBLE);
			updateViews.setViewVisibility(ViewIds.bonusSegment2, View.INVISIBLE);
			updateViews.setViewVisibility(ViewIds.bonusSegment3, View.INVISIBLE);
			updateViews.setViewVisibility(ViewIds.bonusSegment4, View.INVISIBLE);
			updateViews.setViewVisibility(ViewIds.bonusSegment5, View.INVISIBLE);
			updateViews.setViewVisibility(ViewIds.bonusSegment6, View.INVISIBLE);
			updateViews.setViewVisibility(ViewIds.bonusSegment7, View.INVISIBLE);
			updateViews.setViewVisibility(ViewIds.bonusSegment8, View.INVISIBLE);
			
			// Get proper bonus widget bar view
			long timeLeft = getLongPref(SHARED_PREFS_SECONDS_LEFT);
			// Segments fill as time since the last bonus grows, and each test is strictly greater.
			// With a total of 14400 and 9600 left, 4800 has elapsed: segments 1 and 2 show, but
			// segment 3 does not, because 4800 is not greater than 3 * 1600.
			long timeFromLastBonus = serverTimeTotal - timeLeft;
			
			// Iterate transition phases
			if(timeFromLastBonus > displaySegment)
				updateViews.setViewVisibility(ViewIds.bonusSegment1, View.VISIBLE);
			if(timeFromLastBonus > 2*displaySegment)
				updateViews.setViewVisibility(ViewIds.bonusSegment2, View.VISIBLE);
			if(timeFromLastBonus > 3*displaySegment)
				updateViews.setViewVisibility(ViewIds.bonusSegment3, View.VISIBLE);
			if(timeFromLastBonus > 4*displaySegment)
				updateViews.setViewVisibility(ViewIds.bonusSegment4, View.VISIBLE);
			if(timeFromLastBonus > 5*displaySegment)
				updateViews.setViewVisibility(ViewIds.bonusSegment5, View.VISIBLE);
			if(timeFromLastBonus > 6*displaySegment)
				updateViews.setViewVisibility(ViewIds.bonusSegment6, View.VISIBLE);
			if(timeFromLastBonus > 7*displaySegment)
				updateViews.setViewVisibility(ViewIds.bonusSegment7, View.VISIBLE);
			if(timeFromLastBonus > 8*displaySegment)
				updateViews.setViewVisibility(ViewIds.bonusSegment8, View.VISIBLE);
		}

		pushWidgetUpdate(updateViews);
	}

	private void showPromoImage(Bitmap promoImage)
	{
		RemoteViews updateViews = getWidgetViews();
		
		if(promoImage == null)
		{
			updateViews.setViewVisibility(ViewIds.defaultPromoImage, View.VISIBLE);
			updateViews.setViewVisibility(ViewIds.promoImage, View.INVISIBLE);
		}
		else
		{
			updateViews.setViewVisibility(ViewIds.defaultPromoImage, View.INVISIBLE);
			updateViews.setViewVisibility(ViewIds.promoImage, View.VISIBLE);
			updateViews.setImageViewBitmap(ViewIds.promoImage, promoImage);
		}

		pushWidgetUpdate(updateViews);
	}

	/**
	 * This method contains logic to create a time string that is displayed on the front of the widget.
	 * @param timeLeftInSeconds
	 */
	private void setTimeLeftText(long timeLeftInSeconds)
	{
		// Partial minutes round up, and 60 rounded minutes roll into an hour. 3599 s gives 0 h 59
		// min, rounded to 60, then becomes "1 hour ". 3661 s gives 1 h 1 min plus 1 s, shown as "1
		// hour 2 min.".
		long hours = timeLeftInSeconds / 3600;
		long leftOver = (timeLeftInSeconds % 3600);
		long minutes = leftOver / 60;

		if((leftOver % 60) > 0)
		{
			minutes++;

			if(minutes == 60)
			{
				hours++;
				minutes = 0;
			}
		}

		String timeString = "";

		if (hours > 0)
		{
			String singularOrPlural = hours > 1 ? " hours " : " hour ";
			timeString += hours + singularOrPlural;
		}

		if (minutes > 0)
		{
			String singularOrPlural = minutes > 1 ? " minutes" : " minute";

			// When hours are shown, minutes use the short " min." form whatever their count.
			timeString += minutes + (hours > 0 ? " min." : singularOrPlural);
		}

		AppLog.warn(SlotCityWidget.TAG, "Setting time left to", timeLeftInSeconds,
				"- Hours =", hours,
				", Minutes =", minutes);

		RemoteViews remoteViews = getWidgetViews();
		remoteViews.setTextViewText(ViewIds.timeLeftText, timeString);
		
		// Hide / reveal all segments of timer bar
		updateBonusTimeViews(remoteViews);
	}

	
	//////////////////
	// End of views
	//

	/**
	 * This utility method assigns the updated remote views instance to all
	 * installed widgets.
	 */
	private void pushWidgetUpdate(RemoteViews updateViews)
	{
		ComponentName thisWidget = new ComponentName(getApplicationContext(), SlotCityWidget.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(getApplicationContext());
		int[] widgetIds = manager.getAppWidgetIds(thisWidget);

		for (int widgetId : widgetIds)
		{
			// Click intents are reattached on every push because the shared RemoteViews instance
			// is rebuilt lazily.
			updateViews.setOnClickPendingIntent(ViewIds.slotsButton, buildLaunchIntent201());
			updateViews.setOnClickPendingIntent(ViewIds.messagesButton, buildLaunchIntent202());
			updateViews.setOnClickPendingIntent(ViewIds.connectingPanel, buildWidgetLaunchIntent());
			// The refresh button sends update type 1, handled as UPDATE_TYPE_FROM_USER.
			updateViews.setOnClickPendingIntent(ViewIds.refreshButton, buildUpdateIntent(1));
			updateViews.setOnClickPendingIntent(ViewIds.launchButton, buildWidgetLaunchIntent());
			updateViews.setOnClickPendingIntent(ViewIds.launchPanel, buildWidgetLaunchIntent());
			updateViews.setOnClickPendingIntent(ViewIds.timeLeftText, buildWidgetLaunchIntent());
			updateViews.setOnClickPendingIntent(ViewIds.defaultPromoImage, buildWidgetLaunchIntent());
			updateViews.setOnClickPendingIntent(ViewIds.promoImage, buildWidgetLaunchIntent());

			// Handle gifts view
			long giftsCounter = getLongPref(SHARED_PREFS_GIFTS_COUNTER);
			// A negative counter (-1 when never stored) shows "--", and anything above 9 shows
			// "9+".
			if(giftsCounter >= 0)
			{
				updateViews.setTextViewText(ViewIds.giftsCounterText, (giftsCounter > 9 ? "9+" : String.valueOf(giftsCounter)));
			}
			else
			{
				updateViews.setTextViewText(ViewIds.giftsCounterText, "--");
			}

			// Handle messages view
			long messagesCounter = getLongPref(SHARED_PREFS_MESSAGES_COUNTER);
			if(messagesCounter >= 0)
			{
				updateViews.setTextViewText(ViewIds.messagesCounterText, (messagesCounter > 9 ? "9+" : String.valueOf(messagesCounter)));
			}
			else
			{
				updateViews.setTextViewText(ViewIds.messagesCounterText, "--");
			}

			// hasNoTimeLeft is true only for exactly 0. A missing value (-1) still shows the timer
			// panel.
			if (hasNoTimeLeft() == true)
			{
				updateViews.setViewVisibility(ViewIds.timeLeftText, View.INVISIBLE);
				updateViews.setViewVisibility(ViewIds.timeLeftPanel, View.INVISIBLE);
				updateViews.setViewVisibility(ViewIds.collectBonusButton, View.VISIBLE);
				updateViews.setOnClickPendingIntent(ViewIds.collectBonusButton, buildWidgetLaunchIntent());
				
				// Reaching the bonus also sets the connect-during-login flag, so a later canvas
				// update restarts polling.
				putLongPref(SHARED_PREFS_CONNECT_DURING_LOGIN, 1);
			}
			else
			{
				updateViews.setViewVisibility(ViewIds.timeLeftText, View.VISIBLE);
				updateViews.setViewVisibility(ViewIds.timeLeftPanel, View.VISIBLE);
				updateViews.setViewVisibility(ViewIds.collectBonusButton, View.INVISIBLE);
			}

			manager.updateAppWidget(widgetId, updateViews);
		}
	}

	/**
	 * Starts the polling thread, or keeps the running one, once the credentials are loaded. A poll asked while
	 * a server response ends the last one waits for it, then starts a new thread.
	 * @return true if the credentials were successfully loaded 
	 */
	private synchronized boolean startPollerIfConfigured()
	{
		final boolean credentialsLoadedProperly = loadCredentials();

		if (credentialsLoadedProperly)
		{
			// Only one polling thread is started. A running one has its working flag cleared
			// instead.
			if(pollingThread == null)
			{
				pollingThread = new WidgetUpdateThread(this, null);
				pollingThread.start();
			}
			else
			{
				pollingThread.working = false;
			}
		}

		return(credentialsLoadedProperly);
	}

	public static void scheduleDelayedCheckFor(SlotCityWidgetService theService)
	{
		theService.scheduleDelayedCheck();
	}

	/**
	 * Posts a delayed retry while widgets are installed.
	 */
	private void scheduleDelayedCheck()
	{
		if (getWidgetIds().length != 0)
		{
			WidgetPendingIntentRunnable runnable =  new WidgetPendingIntentRunnable(this);
			handler.postDelayed(runnable, RETRY_DELAY_BETWEEN_ATTEMPTS);
		}
	}

	/**
	 * Encapsulates the save operation.
	 * @param image The loaded image or null if error occured during attempt.
	 * @param urlString The url string, can be used to distinguish between images.
	 */
	public void onPromoImageLoaded(Bitmap image, String urlString, byte[] data)
	{
		// The previous image file and its key are removed first, so at most one promo image is
		// kept.
		if(getPrefs().contains(SHARED_PREFS_LAST_PROMO_IMAGE))
			deletePromoImage(getPrefs().getString(SHARED_PREFS_LAST_PROMO_IMAGE, null));
		
		// Only a loaded image is saved. A null image leaves nothing cached and shows the default.
		if(image != null)
			savePromoImage(urlString, data);
		
		showPromoImage(image);
	}

	/**
	 * Promo status callback; ignored.
	 * @param urlString The URL of the promo image.
	 * @param status The promo image status.
	 */
	public void onPromoStatus(String urlString, String status)
	{
	}

	/**
	 * This method returns the state of the time left to bonus.
	 * @return true if the stored time left is exactly zero.
	 */
	private boolean hasNoTimeLeft()
	{
		long leftOver = getLongPref(SHARED_PREFS_SECONDS_LEFT);
		return (leftOver == 0);
	}

	/**
	 * Returns the widget preferences storage. 
	 */
	private SharedPreferences getPrefs()
	{
		return getSharedPreferences(SHARED_PREFS_FILE_NAME, MODE_PRIVATE);
	}

	/**
	 * Build an update pending intent for a given flow type.
	 * @param theService
	 * @param updateType
	 */

	public static PendingIntent getUpdatePendingIntentFor(SlotCityWidgetService theService, int updateType)
	{
		return(theService.buildUpdateIntent(updateType));
	}

	private PendingIntent buildUpdateIntent(int updateType)
	{
		Intent clickIntent = new Intent(RECEIVER_BASE_KEY + updateType);
		clickIntent.setComponent(new ComponentName(getApplicationContext(), SlotCityWidget.class));
		clickIntent.putExtra(UPDATE_TYPE_KEY, updateType);
		// The action includes the update type, so each type gets its own PendingIntent despite
		// request code 0. AlarmManager.cancel matches on the intent's action and component, so a
		// freshly built intent of the same type cancels its pending alarm.
		return(PendingIntent.getBroadcast(getApplicationContext(), 0, clickIntent, PendingIntent.FLAG_CANCEL_CURRENT));
	}
	
	private PendingIntent buildLaunchIntent201()
	{	
		Intent launchIntent = new Intent(this, ExternalGenLaunchReceiver.class);
		launchIntent.setAction(BaseApplication.getInstance().getPackageName() + "." + ACTION_EXTERNAL_MESSAGE);
		// Builds "0,0,102,201" from the constants.
		launchIntent.putExtra(LINK_HEADER, ZERO + DELIMITER + ZERO + DELIMITER + GROUP_ID + DELIMITER + SLOTS_ITEM_ID);
		// Request codes 0, 1 and 2 keep the three launch intents apart. They share action and
		// component, and without distinct codes FLAG_UPDATE_CURRENT would overwrite one's extras
		// with another's.
		return(PendingIntent.getBroadcast(getApplicationContext(), 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT));
	}
	
	private PendingIntent buildLaunchIntent202()
	{	
		Intent launchIntent = new Intent(this, ExternalGenLaunchReceiver.class);
		launchIntent.setAction(BaseApplication.getInstance().getPackageName() + "." + ACTION_EXTERNAL_MESSAGE);
		// Same link as the slots button but ending in 202: "0,0,102,202".
		launchIntent.putExtra(LINK_HEADER, ZERO + DELIMITER + ZERO + DELIMITER + GROUP_ID + DELIMITER + MESSAGES_ITEM_ID);
		return(PendingIntent.getBroadcast(getApplicationContext(), 1, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT));
	}
	
	
	/**
	 * This method assigns all launch properties to the intent so the launcher can use them to start the target application.
	 */
	private PendingIntent buildWidgetLaunchIntent()
	{	
		Intent launchIntent = new Intent(this, ExternalGenLaunchReceiver.class);
		// The action is prefixed with the application's package name, as the launch receiver
		// expects for widget launches.
		launchIntent.setAction(BaseApplication.getInstance().getPackageName() + "." + ACTION_EXTERNAL_MESSAGE);
		launchIntent.putExtra(PACKAGE_NAME, getApplicationContext().getPackageName());
		launchIntent.putExtra(WIDGET_TYPE, WIDGET_TYPE_VALUE);

		return(PendingIntent.getBroadcast(getApplicationContext(), 2, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT));
	}

	/**
	 * AUTHENTICATION
	 */

	/**
	 * This method removes the stored widget credentials.
	 */
	public void clearLoginDetails()
	{
		AppLog.warn(SlotCityWidget.TAG, "Resetting login details");
		removePreferences(SHARED_PREFS_TRUSTED_KEY_TYPE, SHARED_PREFS_TRUSTED_ID);
		// The loader keeps what it read: a new one reads the game's login info again.
		credentialsProvider = new LoginConfigLoader();
	}

	/**
	 * Checks for stored credentials and, if missing, loads and stores them from the game's login info.
	 * @return true if credentials were successfully loaded and the service can connect to the server.
	 */
	private boolean loadCredentials()
	{
		boolean credentialsSuccessfullyLoaded = false;
		SharedPreferences prefs = getPrefs();

		// Check if that exists.
		if( prefs.contains(SHARED_PREFS_TRUSTED_KEY_TYPE) &&  
			prefs.contains(SHARED_PREFS_TRUSTED_ID) )
		{
			// The credentials are already stored
			credentialsSuccessfullyLoaded = true;
		}
		else
		{
			// Get the credentials from the game's saved login info
			LoginInfo2 loginInfo = credentialsProvider.getLoginInfo("com.telletia.slotcity", this);
			String personalSecret = null;
			// Login methods 0, 1 and 2 pick the name, Facebook uid or signature. Any other method
			// leaves the secret null, so saveCredentials rejects it and clears the stored keys.
			switch (loginInfo.getLoginMethod())
			{
			case 0:
				personalSecret = loginInfo.getLoginName();
				break;

			case 1:
				personalSecret = loginInfo.getFbUid();
				break;
				
			case 2:
				personalSecret = loginInfo.getSignature();
				break;
			}
			String trustedKey = loginInfo.getAccountId();
			// If the credentials are not null we will trim them
			if (personalSecret != null)
				personalSecret = personalSecret.trim();
			
			if (trustedKey != null)
				trustedKey = trustedKey.trim();
			
			credentialsSuccessfullyLoaded = saveCredentials(trustedKey, personalSecret, loginInfo.getLoginMethod());
		}

		return credentialsSuccessfullyLoaded;
	}

	/**
	 * This method stores, under SHARED_PREFS_TRUSTED_ID, the encrypted concatenation of the signer and the trusted key.
	 * It also saves the key type.
	 * @param trustedKey Unique user ID.
	 * @param signer The value taken by the key type.
	 * @param keyType Determines how to handle the key in encrypt decrypt.
	 * @return true if the operation of saving the key was successful.
	 */
	private boolean saveCredentials(String trustedKey, String signer, int keyType)
	{
		boolean returnValue = false;

		// The keyType has a valid value signer is valid as well as the trustedKey.
		if(
				(keyType == 1 || keyType == 0 || keyType == 2) && 
				trustedKey != null && trustedKey.length() > 0 &&
				signer != null && signer.length() > 0)
		{
			
			// The anonymous id prevents widget action
			if(trustedKey.equals("00000000-0000-0000-0000-000000000000"))
			{
				clearLoginDetails();
			}
			else
			{
				try
				{
					SharedPreferences.Editor editor = getPrefs().edit();

					String aesCipherKey = signer;
					String concatenated = trustedKey;

					// Stores encrypt(signer + "|" + trustedKey), signer first. requestWidgetData
					// sends this encrypted value as the account id.
					editor.putString(SHARED_PREFS_TRUSTED_ID, AesCipher.encrypt(aesCipherKey + "|" + concatenated, SECRET_KEY));
					
					editor.putInt(SHARED_PREFS_TRUSTED_KEY_TYPE, keyType);
					
					// commit writes synchronously, so a later loadCredentials or requestWidgetData
					// in the same flow sees the keys.
					editor.commit();

					returnValue = true;
				}
				catch(Exception e)
				{
					clearLoginDetails();
				}
			}
		}
		else
		{
			clearLoginDetails();
		}
		return returnValue;
	}

	/**
	 * SERVER COMMUNICATION
	 */

	/**
	 * This method is used by the service thread to terminate its dedicated server connection.
	 */
	public static void stopConnectionFor(SlotCityWidgetService theService)
	{
		theService.stopConnection();
	}

	/**
	 * This method disconnects and resets the server connection
	 */
	private void stopConnection()
	{
		if (serverConnection != null)
		{
			// The connection is disconnected before the polling thread is joined. The thread and
			// its reference are reset only when a connection existed.
			serverConnection.onUpdate();
			serverConnection.disconnect();
			serverConnection = null;

			if (pollingThread != null)
			{
				pollingThread.running = false;

				try
				{
					// Blocks the caller until the polling thread exits. An interrupt is ignored
					// and the reference is still cleared.
					pollingThread.join();
				}
				catch (InterruptedException e)
				{
				}

				pollingThread = null;
			}
		}
	}

	/**
	 * This method is used by the service thread to request and retrieve the next widget state.
	 * @return true if the request was successfully sent.
	 */
	public static boolean requestWidgetDataFor(SlotCityWidgetService theService)
	{
		return(theService.requestWidgetData());
	}

	/**
	 * Sends the widget data request with the stored credentials.
	 * @return false if there is no server connection or no saved credentials.
	 */
	private boolean requestWidgetData()
	{
		// Returns false without sending when there is no connection or no stored trusted id.
		boolean requestWasMade = true;

		if (serverConnection != null && getPrefs().contains(SHARED_PREFS_TRUSTED_ID))
		{
			// Form the request from the stored keys
			int keyType = getPrefs().getInt(SHARED_PREFS_TRUSTED_KEY_TYPE, -1);
			String accountId = getPrefs().getString(SHARED_PREFS_TRUSTED_ID, null);

			BaseProtocolRequest request = new CheckTimedBonusRequest(keyType, accountId);

			AppLog.warn(SlotCityWidget.TAG, "Requesting CheckWidgetData");

			serverConnection.send(request.serialize(""));
		}
		else
		{
			requestWasMade = false;
		}

		return requestWasMade;
	}

	/**
	 * Handles incoming server events.
	 */
	@Override
	public void onEvent(Event message)
	{
		// Only macro type 1042 is cast to WidgetMessage; all other messages are ignored.
		switch(message.getMacroType2())
		{
		// Widget messages
		case 1042:
			
			handleServerEvent((WidgetMessage)message);
			
			break;
		}
	}

	
	/**
	 * The incoming server notification event needs to be dispatched to the curresponding handling method.
	 * @param message
	 */
	private void handleServerEvent(WidgetMessage message)
	{
		switch(message.getMessageType())
		{
		case DATA:
			
			applyServerResponse(message.getData());
			
			break;
			
		case CONNECT:

			// retryCount grows on CONNECT and CONNECTION_ERROR, and applyServerResponse resets it
			// to zero.
			retryCount ++;
			
			break;
			
		case CONNECTION_ERROR:

			retryCount ++;
			
			stopConnection();
			// A retry is posted 10 s later, but only while at least one widget is installed.
			scheduleDelayedCheck();
			
			break;
		
		case WIDGET_ERROR:
			
			clearLoginDetails();
			showConnectingView();
			
			// Closes the connection as well as stopping the service, after the credentials and the
			// connecting view are reset.
			shutdown(true);
			
			break;

		}
	}

	
	/**
	 * This method processes the server response - applying the values and layouts accordingly.
	 * Synchronized with startPollerIfConfigured: it ends the poll (and its thread) before a new one is asked.
	 * @param data
	 */
	private synchronized void applyServerResponse(Message2 data)
	{
		retryCount = 0;
		
		if(data != null)
		{
			// Any payload that is not a WidgetData is cast to TimeLeftResponse.
			if(data instanceof WidgetData)
			{
				WidgetData widgetData = (WidgetData)data;
				
				putLongPref(SHARED_PREFS_SERVER_PORT, widgetData.getSettings().getPort());
				putLongPref(SHARED_PREFS_SERVER_FREQUENCY, widgetData.getSettings().getFrequency());
				putLongPref(SHARED_PREFS_MESSAGES_COUNTER, widgetData.getConversations());
				putLongPref(SHARED_PREFS_GIFTS_COUNTER, widgetData.getGifts());
				putLongPref(SHARED_PREFS_SECONDS_LEFT, widgetData.getSettings().getNextTime());
				putLongPref(SHARED_PREFS_SERVER_TOTAL_BONUS_TIME, widgetData.getSettings().getTotalSecondsForBonus());
			}
			else
			{						
				TimeLeftResponse timedBonusData = (TimeLeftResponse)data; 

				putLongPref(SHARED_PREFS_SECONDS_LEFT, timedBonusData.secondsLeft);
				putLongPref(SHARED_PREFS_SERVER_TOTAL_BONUS_TIME, timedBonusData.totalBonusTime);
			}

			// The text and bar are redrawn before the alarms are decided. Zero seconds cancels
			// both alarms, leaving the collect-bonus state on screen.
			setTimeLeftText(getLongPref(SHARED_PREFS_SECONDS_LEFT));
			
			if(hasNoTimeLeft() == false)
			{
				scheduleTimerAlarm();
				scheduleServerAlarm();
			}
			else
			{
				cancelAlarms();
			}
		}
		
		// Every server response, including a null one, closes the connection and stops the
		// service. Later updates arrive only through the alarms scheduled above.
		shutdown(true);
	}

	
	////////////////////
	//
	// END OF SERVER COMMUNICATION
	//
	
	/**
	 * This method uses a static instance of remote views in order to have a shared view instance for all instances of the widget.
	 */
	private RemoteViews getWidgetViews()
	{
		// One RemoteViews instance is shared by every widget and every call. Visibility and text
		// set earlier stay in effect until changed.
		if(SlotCityWidget.remoteViews == null)
		{
			SlotCityWidget.remoteViews = new RemoteViews(getPackageName(), LayoutIds.slotCityWidget);
		}
		return SlotCityWidget.remoteViews;
	}

	
	private int[] getWidgetIds()
	{
		AppWidgetManager manager = AppWidgetManager.getInstance(getApplicationContext());
		ComponentName thisWidget = new ComponentName(getApplicationContext(), SlotCityWidget.class);
		int[] widgetIds = manager.getAppWidgetIds(thisWidget);

		return widgetIds;
	}

	/**
	 * This wrapper method is invoked to make the service connect to its server
	 * @param theService
	 */
	public static void connectFor(SlotCityWidgetService theService)
	{
		theService.connectToServer();
	}

	/**
	 * This is the method that gets called to establish a connection to socket server.
	 */
	private void connectToServer()
	{
		Resources resources = getResources();
		String host = resources.getString(AttrIds.serverHost); 
		String dataCenter = resources.getString(AttrIds.serverHost);

		long port = getLongPref(SHARED_PREFS_SERVER_PORT);
		// A port stored from a server response overrides the resource default. -1 means none was
		// stored.
		if(port < 0)
		{
			port = resources.getInteger(AttrIds.serverPort); 
		}

		// The previous connection is disconnected before being replaced, so only one stays open.
		if(serverConnection != null)
		{
			serverConnection.disconnect();
		}

		AppLog.warn(SlotCityWidget.TAG, "~~~~~~~~ Trying to connect to", host, "on port", port);

		serverConnection = new WidgetCommunicator(host, (int)port, dataCenter, this);

		// set message listeners
		serverConnection.addListener(WidgetMessageType.DATA, this);
		serverConnection.addListener(WidgetMessageType.CONNECT, this);
		serverConnection.addListener(WidgetMessageType.WIDGET_ERROR, this);
		serverConnection.addListener(WidgetMessageType.CONNECTION_ERROR, this);
		// connect
		serverConnection.connect();
	}
	
	/**
	 * THis method determines whether to just exit or to exit and release the thread.
	 * @param releaseThread
	 */
	private void shutdown(boolean releaseThread)
	{
		if(releaseThread)
		{
			stopConnection();
		}
		
		stopSelf();
	}

	/**
	 * This method sets the alarm that updates the counter.
	 */
	private void scheduleTimerAlarm()
	{
		// The 60 s period must match the amount removed by consumeSecondsLeft in the counter flow.
		int updateTypeFromCounterTimerRefresh = UPDATE_TYPE_FROM_COUNTER;
		long timerPeriodInSeconds = 60;

		AppLog.warn(SlotCityWidget.TAG, "~~~~~~~~~ Activating timer alarm for", timerPeriodInSeconds, "seconds from now");

		PendingIntent pendingIntent = buildUpdateIntent(updateTypeFromCounterTimerRefresh);

		AlarmManager alarmManager = ((AlarmManager)getApplicationContext().getSystemService(Context.ALARM_SERVICE));
		alarmManager.cancel(pendingIntent);
		// RTC alarms do not wake the device; a due alarm is delivered when the device next wakes.
		// Cancelling first keeps a single pending timer.
		alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + (1000 * timerPeriodInSeconds), pendingIntent);
	}

	/**
	 * This method sets the alarm that runs the poller.
	 */
	private void scheduleServerAlarm()
	{
		AppLog.warn(SlotCityWidget.TAG, "~~~~~~~~~ Activating server alarm for", getLongPref(SHARED_PREFS_SERVER_FREQUENCY), "seconds from now");

		PendingIntent pendingIntent = buildUpdateIntent(UPDATE_TYPE_FROM_SERVER);

		AlarmManager alarmManager = ((AlarmManager)getApplicationContext().getSystemService(Context.ALARM_SERVICE));
		alarmManager.cancel(pendingIntent);
		// Frequency is in seconds. With no stored value getLongPref yields -1, so the trigger is
		// 1000 ms in the past and the alarm fires at once.
		alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + getLongPref(SHARED_PREFS_SERVER_FREQUENCY) * 1000, pendingIntent);
	}

	/**
	 * This method cancels the counter and server alarms.
	 */
	private void cancelAlarms()
	{
		AppLog.warn(SlotCityWidget.TAG, "~~~~~~~~~ Stopping alarms");

		AlarmManager alarmManager = ((AlarmManager)getApplicationContext().getSystemService(Context.ALARM_SERVICE));

		// Stop the counter alarm and the server alarm
		alarmManager.cancel(buildUpdateIntent(UPDATE_TYPE_FROM_COUNTER));
		// Both alarms are cancelled by rebuilding their intents, so no reference to the scheduled
		// PendingIntent is kept.
		alarmManager.cancel(buildUpdateIntent(UPDATE_TYPE_FROM_SERVER));
	}
	
	///////////////////
	//
	//  SHARED PREFERENCES METHODS
	
	/**
	 * Removes the specified keys from shared preferences. The method only takes action if the list of keys isn't null.
	 * @param keysList Names of the parameters to remove.
	 */
	private void removePreferences(String... keysList)
	{
		SharedPreferences prefs = getPrefs();

		// With no keys given, nothing is committed.
		if(prefs != null && keysList != null)
		{
			SharedPreferences.Editor editor = prefs.edit();
			for (String key : keysList)
			{
				editor.remove(key);
			}
			editor.commit();
		}
	}

	/**
	 * This method returns a long value that is defined in the shared preferences file. If the parameter does not exist, -1 is returned.
	 * @param prefParam
	 * @return long value of prefParam
	 */
	private long getLongPref(String prefParam)
	{
		// -1 is the "absent" marker that every caller tests for with negative or zero checks.
		return getPrefs().getLong(prefParam, -1);
	}

	/**
	 * This method is used to set a long value of a given parameter in the shared preferences file.
	 * @param prefParam
	 * @param val
	 */
	private void putLongPref(String prefParam, long val)
	{
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putLong(prefParam, val);
		editor.commit();
	}
	
	private void savePromoImage(String urlString, byte[] data)
	{
		if(data != null)
		{
			// Slashes in the URL are replaced because openFileOutput rejects names containing path
			// separators. The prefix keeps these files apart from other private files.
			String fileName = SHARED_PREFS_LAST_PROMO_IMAGE + urlString.replaceAll("/", "_");
			BufferedOutputStream filOutputStream = null;
	
			try
			{
				filOutputStream = new BufferedOutputStream(openFileOutput(fileName, Context.MODE_PRIVATE), 8192);
			}
			catch(Exception e)
			{
			}
			
			if(filOutputStream != null)
			{
				try
				{
					filOutputStream.write(data);
					filOutputStream.flush();
					filOutputStream.close();
					
					final SharedPreferences.Editor preferences = getPrefs().edit();
					// The URL is recorded only after the file is fully written. A failed write
					// leaves no key pointing at a missing file.
					preferences.putString(SHARED_PREFS_LAST_PROMO_IMAGE, urlString);
					preferences.commit();
				}
				catch(Exception e)
				{
					IoUtils.closeQuietly(filOutputStream);
				}
			}
		}
	}

	private void deletePromoImage(String path)
	{
		if(path != null)
		{
			try
			{
				String fileName = SHARED_PREFS_LAST_PROMO_IMAGE + path.replaceAll("/", "_");
				
				// The image is stored in the app's private files directory
				if(deleteFile(fileName))
				{
					final SharedPreferences.Editor preferences = getPrefs().edit();
					preferences.remove(SHARED_PREFS_LAST_PROMO_IMAGE);
					preferences.commit();
				}
			}
			catch(Throwable t)
			{
			}
		}
	}
	
	private Bitmap loadPromoImage(String urlString)
	{
		Bitmap bitmap = null;
		FileInputStream filFileInputStream = null;
		// Uses the same naming rule as savePromoImage, so a saved URL maps back to its file.
		String fileName = SHARED_PREFS_LAST_PROMO_IMAGE + urlString.replaceAll("/", "_");
		
		if(fileName != null)
		{
			try
			{
				filFileInputStream = openFileInput(fileName);
			}
			catch(FileNotFoundException e)
			{
			}
		}
		
		if(filFileInputStream != null)
		{
			try
			{
				// decodeStream returns null for undecodable data, which the caller treats as a
				// cache miss.
				bitmap = BitmapFactory.decodeStream(filFileInputStream);
				filFileInputStream.close();
			}
			catch(IOException e)
			{
			}
		}
		
		return bitmap;
	}
	
	//
	// END OF SHARED PREFERENCES METHODS
	//////////////////

}
