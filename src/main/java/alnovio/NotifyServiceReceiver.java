/*
 * Broadcast receiver bound to one DoubleNotifyService: on any broadcast it re-posts that service's
 * notification by its id, then stops the service.
 */
package alnovio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telletia.infra.managers.notifications.DoubleNotifyService;

public class NotifyServiceReceiver extends BroadcastReceiver
{
	final DoubleNotifyService service;

	public NotifyServiceReceiver (DoubleNotifyService service)
	{
		super();
		this.service = service;
	}

	@Override
	public void onReceive (Context context, Intent intent)
	{
		AppLog.warnTagged("notification-listener", "listener service triggered!");
		NotificationManagerHelper.getInstance(context).renotify(DoubleNotifyService.getNotificationId(service));
		service.stopSelf();
	}
}
