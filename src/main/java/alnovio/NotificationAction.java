/*
 * Parses one notification action from a Bundle or a ProtocolMessage and turns it into a broadcast
 * PendingIntent. Key names are the field name with an optional prefix and a postfix. Each public
 * constructor resets state through the private one, then parses, then validates. Validation runs
 * buildIntent only when an action type was found. buildIntent composes a comma-separated "ddl"
 * extra, targets ExternalGenLaunchReceiver, adds a source extra and wraps the intent in a
 * PendingIntent, and the action counts as valid only when that PendingIntent exists. The parent
 * NotificationData supplies the referrer extra and later reads intent, requestCode and
 * pendingFlags directly.
 */
package alnovio;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telletia.infra.application.receivers.ExternalGenLaunchReceiver;

public class NotificationAction {
    /**
     * The owning notification; its referrer, not this object's referrer field, is what goes into
     * the intent.
     */
    final NotificationData parent;

    private boolean valid;
    private Context context;
    private int actionType;
    private String actionText;
    private String actionParam;
    private int messageId;
    private int collapseKey;
    private String referrer;

    /**
     * Selects the extra PendingIntent flag in buildPendingIntent; NotificationData passes true
     * only for the primary action.
     */
    private Boolean useBroadcast;

    /**
     * Package-visible so NotificationData.getActionIntents can snapshot them; they are set only
     * while the intent is built.
     */
    Intent intent;
    private PendingIntent pendingIntent;
    int requestCode;
    int pendingFlags;

    /**
     * Puts every field into its default state (action type -1, not valid, no intent) and records
     * the caller's context, request code and parent-supplied ids before any parsing.
     */
    private NotificationAction(NotificationData parent, Context context, int requestCode, boolean useBroadcast,
                              String param, int messageId, int collapseKey, String referrer) {
        this.parent = parent;
        this.actionType = -1;
        this.messageId = 0;
        this.collapseKey = 0;
        this.referrer = null;
        this.actionParam = null;
        this.actionText = null;
        this.pendingIntent = null;
        this.intent = null;
        this.valid = false;
        this.context = context;
        this.requestCode = requestCode;
        this.useBroadcast = useBroadcast;

        this.collapseKey = collapseKey;
        this.messageId = messageId;
        this.referrer = referrer;
    }

    public NotificationAction(NotificationData parent, Context context, int requestCode, boolean useBroadcast,
                              Bundle data, String postfix, int messageId, int collapseKey, String referrer) {
        this(parent, context, requestCode, useBroadcast, postfix, messageId, collapseKey, referrer);
        // Parsing overwrites collapseKey and messageId from the postfixed keys, and an absent key
        // gives 0, so the parent values passed in do not survive; it must precede validate, which
        // reads actionType and actionParam.
        parseBundle(data, postfix);
        validate();
    }

    public NotificationAction(NotificationData parent, Context context, int requestCode, boolean useBroadcast,
                              ProtocolMessage data, String prefix, String postfix, int messageId, int collapseKey, String referrer) {
        this(parent, context, requestCode, useBroadcast, postfix, messageId, collapseKey, referrer);
        // Keys are prefix + name + postfix, so with postfix "2" the type is read from prefix +
        // "ActionType2"; as in the Bundle path, collapseKey and messageId are replaced by the
        // parsed values.
        parseRemote(data, prefix, postfix);
        validate();
    }

    private void validate() {
        // Short-circuit: with no action type buildIntent never runs, so intent and pendingIntent
        // stay null and the action is invalid.
        this.valid = hasActionType() && buildIntent();
        AppLog.warnTagged("notification-data", "validate retured " + valid);
    }

    private boolean hasActionType() {
        // -1 marks an unset type and is also the default passed when parsing ActionType.
        return actionType >= 0;
    }

    public int getActionType() {
        return this.actionType;
    }

    public boolean isValid() {
        return valid;
    }

    public String getActionText() {
        return this.actionText;
    }

    public PendingIntent getPendingIntent() {
        return this.pendingIntent;
    }

    /**
     * An absent ActionType key leaves actionType at -1, and absent ActionText or ActionParam leave
     * null; a null ActionParam later makes the action invalid.
     */
    private void parseBundle(Bundle data, String postfix) {
        String temp;
        temp = data.getString("ActionType" + postfix);

        if (temp != null) {
            actionType = NumberUtils.parseIntOrDefault(temp, -1);
        }

        actionText = data.getString("ActionText" + postfix);

        temp = data.getString("collapse_key" + postfix);
        if (temp != null) {
            collapseKey = NumberUtils.parseIntOrDefault(temp, 0);
        } else {
            collapseKey = 0;
        }

        actionParam = data.getString("ActionParam" + postfix);


        temp = data.getString("MessageId" + postfix);
        if (temp != null) {
            messageId = NumberUtils.parseIntOrDefault(temp, 0);
        } else {
            messageId = 0;
        }
    }

    /**
     * A ProtocolException from any lookup is logged and ends parsing, keeping the fields read
     * before it and the defaults after it; any other exception is rethrown.
     */
    private void parseRemote(ProtocolMessage data, String prefix, String postfix) {
        try {
            String temp = data.getString(prefix + "ActionType" + postfix, false);
            if (temp != null) {
                actionType = NumberUtils.parseIntOrDefault(temp, -1);
            }

            actionText = data.getString(prefix + "ActionText" + postfix, false);

            temp = data.getString(prefix + "collapse_key" + postfix, false);
            if (temp != null) {
                collapseKey = NumberUtils.parseIntOrDefault(temp, 0);
            } else {
                collapseKey = 0;
            }

            actionParam = data.getString(prefix + "ActionParam" + postfix, false);

            temp = data.getString(prefix + "MessageId" + postfix, false);
            if (temp != null) {
                messageId = NumberUtils.parseIntOrDefault(temp, 0);
            } else {
                messageId = 0;
            }

        } catch (Exception e) {
            if (!(e instanceof ProtocolException)) throw e;
            AppLog.warnTagged("notification-data", "Failed parsing the Notification Data", e);
        }
    }

    /**
     * Only type 0 gets the NotificationSource extra with the message id; type 1 intents carry no
     * source.
     */
    private void addSourceExtra() {
        if (intent != null) {
            switch (actionType) {
                case 0: // for action type 0, note the originating message id
                    intent.putExtra("NotificationSource", this.messageId);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Types 0 and 1 both become broadcasts to the receiver; any other type yields null and thus an
     * invalid action. The primary action ends with both flags, button actions with the update flag
     * alone.
     */
    private PendingIntent buildPendingIntent() {
        PendingIntent pi = null;

        if (intent != null) {
            // 134217728 is "FLAG_UPDATE_CURRENT"
            // 0x40000000 is "FLAG_ONE_SHOT"
            pendingFlags = 134217728;
            if (useBroadcast) {
                pendingFlags |= 0x40000000;
            }

            switch (actionType) {

                case 0:
                case 1:
                    pi = PendingIntent.getBroadcast(context, requestCode, intent, pendingFlags);
                    break;
            }
        }

        return pi;
    }

    /**
     * Returns false at once when ActionParam is missing, before any intent is created.
     */
    protected boolean buildIntent() {
        String param = null;

        if (actionParam == null) {
            return false;
        }
        // Pipes become commas so the ddl value is one comma-separated list; e.g. type 1, collapse
        // key 5 and param "a|b" give "1,5,0,a,b", while type 0 would give "0,5,a,b".
        actionParam = actionParam.replace("|", ",");
        AppLog.warnTagged("notification-data", "action param after pipe replacement:" + actionParam);

        switch (actionType) {

            case 0:
                param = actionType + "," + collapseKey + "," + actionParam;
                break;

            case 1:
                param = actionType + "," + collapseKey + "," + "0" + "," + actionParam;
                break;
        }

        // For a type other than 0 or 1, param is still null here, so ddl is stored as null and
        // buildPendingIntent then returns null.
        intent = new Intent(context, ExternalGenLaunchReceiver.class);
        intent.setAction(context.getPackageName() + "." + "STARTED_FROM_GCM");
        intent.putExtra("ddl", param);
        intent.putExtra("referrer", parent.referrer);

        // The source extra has to be on the intent before the PendingIntent is created from it.
        addSourceExtra();
        pendingIntent = buildPendingIntent();
        AppLog.warnTagged("notification-data", "pending intent is:" + pendingIntent + ",action:" + actionType);

        boolean result = false;

        // The action is valid only when a PendingIntent was actually created.
        if (pendingIntent != null) {
            AppLog.warnTagged("notification-data", "action built with type:"+actionType+", param:"+actionParam+", intent:"+pendingIntent.toString());
            result = true;
        }
        return result;
    }
}
