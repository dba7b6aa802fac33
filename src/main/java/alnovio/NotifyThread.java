/*
 * Runs NotificationManagerHelper.postNotification on a separate thread, so image downloads and
 * posting stay off the main thread; the helper's lock orders it with renotify.
 */
package alnovio;

class NotifyThread extends Thread {
    private final NotificationData data;
    private final boolean isDoubleNotify;
    final NotificationManagerHelper owner;

    NotifyThread(NotificationManagerHelper owner, NotificationData data, boolean isDoubleNotify) {
        this.owner = owner;
        this.data = data;
        this.isDoubleNotify = isDoubleNotify;
    }

    @Override
    public void run() {
        owner.postNotification(data, isDoubleNotify);
    }
}
