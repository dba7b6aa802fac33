/*
 * Holds the request code, PendingIntent flags and Intent of one built notification action.
 */
package alnovio;

import android.content.Intent;

public class ActionIntent {
    public int id;
    public int flags;
    public Intent intent;

    public ActionIntent(int id, int flags, Intent intent) {
        this.id = id;
        this.flags = flags;
        this.intent = intent;
    }
}
