/*
 * Builds Android notifications from NotificationData and posts them through NotificationManager,
 * using one process-wide instance. showNotification moves the work off the main thread, since
 * building can download images. postNotification then builds the notification, stores it with its
 * id and an action snapshot, and posts it. renotify uses that stored state to re-post the last
 * notification while its primary action's PendingIntent still exists, which is why both methods
 * lock the instance. When double-notify is requested and the device is locked, posting also starts
 * DoubleNotifyService with the id, and the notification gets a delete intent that sends that
 * service a stop extra.
 */
package alnovio;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.telletia.infra.managers.notifications.DoubleNotifyService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class NotificationManagerHelper {

    /**
     * Equals the notificationType of the last posted notification, so each type has one slot and a
     * new notification replaces the old one of its type.
     */
    private int notificationId;
    private static NotificationManagerHelper instance = null;
    /**
     * Last posted notification and its action snapshot; written in postNotification and read by
     * renotify under the instance lock.
     */
    private Notification notification;
    private ArrayList<ActionIntent> actions;
    private Context context;

    /**
     * Lazy singleton: the first caller's context creates it and later contexts are ignored.
     */
    public static NotificationManagerHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationManagerHelper.class) {
                if (instance == null) {
                    instance = new NotificationManagerHelper(context);
                }
            }
        }

        return instance;
    }

    private NotificationManagerHelper(Context context) {
        // Keeps the application context so the long-lived instance holds no shorter-lived context.
        this.context = context.getApplicationContext();
    }

    /**
     * On the main thread the work runs on a new NotifyThread, because building may block on image
     * downloads; on any other thread it runs directly on the caller.
     */
    public void showNotification(final NotificationData data, final boolean isDoubleNotify) {
        AppLog.warnTagged("notification-manager", "new notification request received with notification-type:"+data.notificationType+"; double-notify:"+isDoubleNotify);
        if (ThreadUtils.isMainThread(Thread.currentThread())) {
            NotifyThread notifyThread = new NotifyThread(this, data, isDoubleNotify);
            notifyThread.start();
        } else {
            postNotification(data, isDoubleNotify);
        }
    }

    /**
     * build, post, and set-up actions for notification.
     *
     * synchronized because renotify reads the same instance-fields.
     *
     */
    final synchronized void postNotification(NotificationData data, boolean isDoubleNotify) {
        // Double-notify applies only while the device is locked; otherwise the notification is
        // posted once as usual.
        boolean doubleNotifyActivated =  isDoubleNotify && isDeviceLocked();
        final Notification built = buildNotification(data, doubleNotifyActivated);

        // A null build (invalid data) leaves the previous notification, id and actions untouched,
        // so renotify still refers to the earlier one.
        if (built != null) {
            notification = built;
            notificationId = data.notificationType;
            // The snapshot lets renotify look up the primary PendingIntent later without keeping
            // the NotificationData.
            actions = data.getActionIntents();

            updateSystemNotification();

            if (doubleNotifyActivated) {
                AppLog.warnTagged("notification-manager", "double-notification activated for notification-type:"+data.notificationType+". listener service about to start...");

                // The service is told which notification to work with through the "id" extra.
                final Intent listener = new Intent(context, DoubleNotifyService.class);
                listener.putExtra("id", notificationId);
                context.startService(listener);
            }

        } else {
            AppLog.warnTagged("notification-manager", "cannot create notification for notification-type:"+data.notificationType);
        }
    }

    /**
     * re-displays the current notification if it has the given type and its first action is still pending
     *
     * @param notificationType the type of notification received
     */
    protected synchronized void renotify(int notificationType) {
        AppLog.warnTagged("notification-manager", "re-notify requested for notification-type:"+notificationType);

        // Example: with a type 5 notification posted and its first action's PendingIntent still
        // present, renotify(5) re-posts it, while renotify(6) or a missing intent does nothing.
        if (notification != null && notificationId == notificationType && !needsRenotify())
            updateSystemNotification();
    }

    /**
     * True when there are no actions or when the first action's PendingIntent no longer exists.
     */
    private boolean needsRenotify() {
        boolean result = true;

        if (actions != null && actions.size() > 0) {
            result = !hasLiveIntent(actions.get(0));
        }

        return result;
    }

    /**
     * FLAG_NO_CREATE turns getBroadcast and getActivity into lookups that return null instead of
     * creating anything; both kinds are checked, with the stored flags added.
     */
    private boolean hasLiveIntent(ActionIntent action) {
        final PendingIntent pi = PendingIntent.getBroadcast(
                context,
                action.id,
                action.intent,
                action.flags | PendingIntent.FLAG_NO_CREATE);

        final PendingIntent ai = PendingIntent.getActivity(
                context,
                action.id,
                action.intent,
                action.flags | PendingIntent.FLAG_NO_CREATE);

        return pi != null || ai != null;
    }

    /**
     * Both postNotification and renotify post through here; a RuntimeException from the system
     * service is logged and the notification is not shown.
     */
    private void updateSystemNotification() {
        try {
            final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(notificationId);
            nm.notify(notificationId, notification);
        } catch (RuntimeException e) {
            AppLog.logTagged("notification-manager", "Unhandled runtime exception. Notification will not be displayed.");
        }
    }

    /**
     * Returns null for invalid data; otherwise fills a compat builder with text, actions, lights,
     * icons and one of three expanded styles picked by data.style, then sets sound, lights and
     * auto-cancel flags on the built notification.
     */
    private Notification buildNotification(NotificationData data, boolean doubleNotifyActivated) {
        Notification notification = null;
        RemoteViews contentView = null;

        if (data.isValid()) {
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            // The app icon resource serves as small icon, button icon and fallback large icon.
            final int largeIconResourceId = DrawableIds.appIcon;
            Bitmap largeIcon = null;

            builder.setSmallIcon(largeIconResourceId);
            builder.setTicker(data.ticker);
            builder.setContentTitle(data.title);
            builder.setContentText(data.message);
            builder.setSubText(data.subtext);
            builder.setContentInfo(data.contentInfo);
            builder.setOnlyAlertOnce(false);
            builder.setPriority(Notification.PRIORITY_DEFAULT);

            // if this notification needs to be double-posted when device is locked, we need to create stop intent on dismissal
            if (doubleNotifyActivated) {
                // Dismissing the notification sends DoubleNotifyService an intent with stop = 1;
                // the fixed request code with FLAG_UPDATE_CURRENT makes each build update one
                // delete PendingIntent.
                final Intent stopper = new Intent(context, DoubleNotifyService.class);
                stopper.putExtra("stop", 1);

                final PendingIntent deleteIntent = PendingIntent.getService(context, 88, stopper, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setDeleteIntent(deleteIntent);
            }

            // process defined actions, setting them into notification
            final int count = data.getActionCount();
            // Index 0 (the primary action) becomes the tap action; later actions become buttons
            // only when they have text, so an action without text is dropped.
            for (int i=0; i<count; i++) {
                final NotificationAction action = data.getAction(i);
                if (i==0) { // first set is default action
                    builder.setContentIntent(action.getPendingIntent());
                } else { // all other actions should be buttons
                    if (action.getActionText() != null && action.getActionText().length() > 0)
                        builder.addAction(largeIconResourceId, action.getActionText(), action.getPendingIntent());
                }
            }

            // validate and set defaults to lights color parameter if not provided
            final int defaultLedColor = 0xCB29FF;
            // An unparsable LightsColor is ignored and the default color stays.
            int ledColor = defaultLedColor;

            if (!TextUtils.isEmpty(data.lightsColor)) {
                try {
                    ledColor = Color.parseColor(data.lightsColor); } catch (Exception e) {};
            }

            // The LED is on for 1000 ms and off for 5000 ms.
            builder.setLights(ledColor, 1000, 5000);

            // download the left icon if one is provided
            if (!TextUtils.isEmpty(data.contentImageUrl)) {
                // If both the download and the app-icon decode fail, no large icon is set and
                // largeIcon stays null for the custom layout below.
                largeIcon = downloadBitmap(data.contentImageUrl);
                if (largeIcon == null) {
                    // the content-image was not loaded. fall back to the app's icon
                    final Resources resources = context.getResources();
                    AppLog.warnTagged("notification-manager", "left icon failed to download. reverting to app icon.");
                    largeIcon = BitmapFactory.decodeResource(resources, largeIconResourceId);
                }

                if (largeIcon != null)
                    builder.setLargeIcon(largeIcon);
            }

            // Styles 1 and 2 need their extra content; when it is missing, or the picture fails to
            // download, the notification keeps the standard layout, as it does for any style value
            // other than 1 to 3. Style 3 builds the custom RemoteViews layout and hides the unused
            // rich or plain text set.
            if (data.style == 1 && data.expandedText != null) {
                // notification is text-style, set expanded text accordingly
                final NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                style.bigText(data.expandedText);
                builder.setStyle(style);
            } else if (data.style == 2 && data.expandedImageUrl != null) {
                // notification is picture-style, download expanded image if needed and set it accordingly
                final Bitmap expandedImage = downloadBitmap(data.expandedImageUrl);
                if (expandedImage != null) {
                    final NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                    style.bigPicture(expandedImage);
                    builder.setStyle(style);
                }
            } else if (data.style == 3 && (!TextUtils.isEmpty(data.title) || !TextUtils.isEmpty(data.message))) {
                // notification is custom-style, build remote layout
                contentView = new RemoteViews(context.getPackageName(), LayoutIds.customNotification);

                // if a message has no title, we will switch to subtext ids, hiding the title and the message view
                int titleViewId;
                int messageViewId;
                int subtextViewId;

                // choose from rich or regular style. we swap visibility accordingly, and set text-values to view-ids accordingly
                if (data.textStyleEnabled) {
                    titleViewId = ViewIds.richTitle;
                    messageViewId = ViewIds.richMessage;
                    subtextViewId = ViewIds.richSubtext;

                    contentView.setViewVisibility(ViewIds.plainTitle, View.GONE);
                    contentView.setViewVisibility(ViewIds.plainMessage, View.GONE);
                    contentView.setViewVisibility(ViewIds.plainSubtext, View.GONE);
                } else {
                    titleViewId = ViewIds.plainTitle;
                    messageViewId = ViewIds.plainMessage;
                    subtextViewId = ViewIds.plainSubtext;

                    contentView.setViewVisibility(ViewIds.richTitle, View.GONE);
                    contentView.setViewVisibility(ViewIds.richMessage, View.GONE);
                    contentView.setViewVisibility(ViewIds.richSubtext, View.GONE);
                }

                if (!TextUtils.isEmpty(data.title)) { // message has both title and message text
                    contentView.setTextViewText(titleViewId, data.title);
                    contentView.setTextViewText(messageViewId, data.message);
                } else { // message has no title. swap to subtext display mode.
                    contentView.setViewVisibility(titleViewId, View.GONE);
                    contentView.setViewVisibility(messageViewId, View.GONE);
                    contentView.setViewVisibility(subtextViewId, View.VISIBLE);
                    contentView.setTextViewText(subtextViewId, data.message);
                }

                // set (valid) custom colors, if available
                try {
                    // One parse failure skips the rest of this block, e.g. a bad title color also
                    // leaves both message colors unset.
                    if (!TextUtils.isEmpty(data.customTitleColor))
                        contentView.setTextColor(titleViewId, Color.parseColor(data.customTitleColor));

                    if (!TextUtils.isEmpty(data.customMessageColor)) {
                        contentView.setTextColor(messageViewId, Color.parseColor(data.customMessageColor));
                        contentView.setTextColor(subtextViewId, Color.parseColor(data.customMessageColor));
                    }
                }  catch (IllegalArgumentException e) {
                    AppLog.warnTagged("notification-manager", "text color parsing failed with message:"+e.getMessage());
                }

                // set left icon if available
                if (largeIcon != null)
                    contentView.setImageViewBitmap(ViewIds.leftIcon, largeIcon);
                else
                    contentView.setViewVisibility(ViewIds.leftIcon, View.GONE);

                // the custom layout shows the left icon itself
                builder.setLargeIcon(null);

                // set background if valid and available
                if (!TextUtils.isEmpty(data.customBackUrl)) {
                    // The app icon is forced only when the background fails and no left icon was
                    // set earlier; a loaded background leaves the left icon as chosen above.
                    final Bitmap backgroundBitmap = downloadBitmap(data.customBackUrl);
                    if (backgroundBitmap != null)
                        contentView.setImageViewBitmap(ViewIds.background, backgroundBitmap);
                    else {
                        // background not loaded and no left icon defined: force the app icon as left icon
                        if (largeIcon == null) {
                            AppLog.warnTagged("notification-manager", "background failed to download and no left icon defined. forcing left icon.");

                            final Resources resources = context.getResources();
                            final Bitmap appIcon = BitmapFactory.decodeResource(resources, largeIconResourceId);
                            if (appIcon != null) {
                                contentView.setImageViewBitmap(ViewIds.leftIcon, appIcon);
                                contentView.setViewVisibility(ViewIds.leftIcon, View.VISIBLE);
                            }
                        }
                    }
                }

                // finally, set the content-view
                builder.setContent(contentView);
            }

            notification = builder.build();
            if (DeviceInfo.getSdkVersion() <= 10 && contentView != null)
                notification.contentView = contentView; // apply the custom layout directly on API level 10 and below
            // Only the presence of a non-empty Sound value matters: the default system sound
            // plays, not the named one.
            if (!TextUtils.isEmpty(data.sound))
                notification.defaults |= Notification.DEFAULT_SOUND;
            // The lights flag makes the setLights values take effect.
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            // Auto-cancel removes the notification when it is tapped.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        } else {
            AppLog.warnTagged("notification-manager", "notification message data is not valid, notification aborted. notificationType:"+data.notificationType);
        }

        return notification;
    }

    /**
     * Returns null when no stream opens, decoding yields no bitmap, or an IOException occurs;
     * other exceptions propagate, and the finally block closes any stream that was opened.
     */
    private Bitmap downloadBitmap(String urlString) {

        Bitmap bitmap = null;
        InputStream in = null;

        try {
            AppLog.warnTagged("notification-manager", "about to download image from [" + urlString + "]");
            in = NetworkUtils.openStreamFollowingRedirects(null, urlString);

            if (in != null) {
                if (DeviceInfo.getSdkVersion() <= 10) {
                    // on API level 10 and below, buffer the whole stream before decoding
                    ByteArrayOutputStream out = new ByteArrayOutputStream();

                    int c;
                    // Reads one byte at a time until the end of the stream.
                    while ((c = in.read()) != -1) {
                        out.write(c);
                    }

                    AppLog.warnTagged("notification-manager", "image decode using buffer with size:" + out.size());
                    bitmap = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
                    out.close();
                } else {
                    bitmap = BitmapFactory.decodeStream(in);
                }

                AppLog.warnTagged("notification-manager", "image decode succeeded with bitmap:" + bitmap);
                in.close();
            }
        } catch (IOException e) {
            AppLog.warnTagged("notification-manager", "image downlad failed with exception " + e.getMessage());
        } finally {
            if (in != null) {
                try { in.close(); } catch (IOException e) {}
            }
        }

        return bitmap;
    }

    /**
     * True while the keyguard restricts input, which postNotification treats as the device being
     * locked.
     */
    private Boolean isDeviceLocked() {
        final KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.inKeyguardRestrictedInputMode();
    }
}
