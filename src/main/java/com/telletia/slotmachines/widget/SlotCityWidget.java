/*
 * Relays app widget lifecycle events and broadcast requests to SlotCityWidgetService as
 * start-service intents carrying an integer update type. onEnabled sends type 1 and stores an
 * enabled flag, onUpdate sends type 4, and onDisabled sends type 9 and then removes the listed
 * keys from the widget preferences file. onReceive takes actions with the update prefix and passes
 * their extras on, and hands every other action to the default provider dispatch. Every intent
 * goes through sendUpdate, which reads the current widget ids each time it is called.
 */
package com.telletia.slotmachines.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RemoteViews;

import alnovio.AppLog;

public class SlotCityWidget extends AppWidgetProvider
{
	public static final String TAG = SlotCityWidget.class.getSimpleName();
	public static RemoteViews remoteViews = null;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // The ids are read again instead of taking appWidgetIds, so the check counts every placed
        // widget of this provider and not just the ones in this update.
        int[] widgetIds = getWidgetIds(context);
        
        // Type 4 goes out whenever at least one widget of this provider is placed.
        if (widgetIds.length > 0)
        {
            sendUpdate(context, 4, null);
        }
    }
    
    @Override
    public void onDisabled(Context context)
    {
        super.onDisabled(context);
        
        // Tell the service to stop itself.
        sendUpdate(context, 9, null);
        
        // Only these keys are removed, so any other entry in the same file stays; the enabled flag
        // written by onEnabled is among them.
        clearPreferences(context, 
                //Preferences for connecting to the server as a trusted source
                "SLOT_CITY_WIDGET_SHARED_PREFS_TRUSTED_ID",
                "SLOT_CITY_WIDGET_SHARED_PREFS_TRUSTED_KEY_TYPE",
                //Preferences for the server info
                "WIDGET_SHARED_PREFS_MESSAGES_COUNTER",
                "WIDGET_SHARED_PREFS_GIFTS_COUNTER",
                "WIDGET_SHARED_PREFS_SECONDS_LEFT",
                "WIDGET_SHARED_PREFS_SERVER_TOTAL_BONUS_TIME",
                "WIDGET_SHARED_PREFS_SERVER_PORT",
                "WIDGET_SHARED_PREFS_SERVER_FREQUENCY",
                "WIDGET_SHARED_PREFS_WIDGET_ENABLED");
    }
    
    @Override
    public void onEnabled(Context context)
    {
        super.onEnabled(context);
        
        // sendUpdate still checks the widget count, so type 1 reaches the service only if
        // getWidgetIds returns at least one id.
        sendUpdate(context, 1, null);
        saveLongPref(context, "WIDGET_SHARED_PREFS_WIDGET_ENABLED", 1L);
    }
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The match is startsWith rather than equals, so any action beginning with this prefix
        // counts as a service request.
        if (intent.getAction().startsWith("SLOT_CITY_WIDGET_UPDATE_VIA_RECEIVER_KEY"))
        {
            AppLog.warnTagged(TAG, "Got a request from the service");
            Bundle bundle = intent.getExtras();
            
            // A request without the type extra is dropped here and never reaches super.onReceive.
            if (bundle != null && bundle.containsKey("SLOT_CITY_WIDGET_UPDATE_TYPE"))
            {
                int updateType = bundle.getInt("SLOT_CITY_WIDGET_UPDATE_TYPE");
                
                AppLog.warnTagged(TAG, "It requested an updated of type", updateType);
                // The whole bundle is passed on, so every extra in the request, not just the type,
                // ends up on the service intent.
                sendUpdate(context, updateType, bundle);
            }
        }
        else
        {
            super.onReceive(context, intent);
        }
    }

	/**
	 * Sends the intent with the update type.
	 */
	private void sendUpdate(Context context, int updateType, Bundle updateMetaData)
	{
	    // Send the intent if we have at least 1 widget, or to stop the service
	    int[] widgetIds = getWidgetIds(context);
	    // Type 9 skips the count check because onDisabled runs once the last widget is gone, when
	    // the id list is empty.
	    if (widgetIds.length != 0 || updateType == 9)
	    {
	        Intent i = new Intent(context, SlotCityWidgetService.class);
	        i.putExtra("SLOT_CITY_WIDGET_UPDATE_TYPE", updateType);
	        if (updateMetaData != null)
	        {
	            // putExtras runs after putExtra, so a bundle holding the type key overwrites it;
	            // from onReceive that key holds the same value.
	            i.putExtras(updateMetaData);
	        }
	        AppLog.warnTagged(TAG, "Starting service");
	        context.startService(i);
	    }
	}

    /**
     * @return the ids of the widgets of this provider
     */
    private int[] getWidgetIds(Context context)
    {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // The ComponentName is scoped to this provider class, so widgets of other providers are
        // not counted.
        int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, SlotCityWidget.class));
        
        return ids;
    }
    
    /**
     * Clears the shared preferences of the widget
     */
    private void clearPreferences(Context context, String... preferences)
    {
        // Mode 0 is Context.MODE_PRIVATE; saveLongPref opens the same file name, and both helpers
        // must use it for the keys to match.
        SharedPreferences widgetSharedPrefs = context.getSharedPreferences("SlotCityWidgetPrefsFile", 0);

        if (widgetSharedPrefs != null && preferences != null)
        {
            SharedPreferences.Editor editor = widgetSharedPrefs.edit();
            for (String key : preferences)
            {
                editor.remove(key);
            }
            // commit writes synchronously, so the removals are stored before this method returns.
            editor.commit();
        }

        AppLog.warnTagged(TAG, "deleted all shared preferences...(except the image)");
    }
    
    /**
     * Saves a long value to the shared preferences of the widget
     */
    private void saveLongPref(Context context, String key, long value)
    {
        SharedPreferences widgetSharedPrefs = context.getSharedPreferences("SlotCityWidgetPrefsFile", 0);
        SharedPreferences.Editor editor = widgetSharedPrefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }
}
