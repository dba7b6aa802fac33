/*
 * Parses one notification's display fields and up to four click actions from either an Android
 * Bundle or a ProtocolMessage, and reports whether the result can be shown. Each constructor
 * parses the fields first and the actions second, and validity needs both: a non-empty title or
 * message and a valid primary action. Action parsing relies on notificationType, messageId and
 * collapseKey having been parsed already. NotificationManagerHelper reads the public fields and
 * the kept actions to build the system notification, and getActionIntents gives it a snapshot used
 * later to check whether the primary action is still pending.
 */
package alnovio;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

public class NotificationData {
    public String ticker;
    public String title;
    public String message;
	public String sound;
    public String contentImageUrl;
    public String expandedImageUrl;
    public String customBackUrl;
    public String customTitleColor;
    public String customMessageColor;
    public String expandedText;
    public int style;
    public boolean textStyleEnabled;
    public int notificationType;
    public int collapseKey;
    public int messageId;
    public String subtext;
    public String contentInfo;
    public String lightsColor;
    public String referrer;

    private boolean valid;
    private Context context;
    /**
     * Holds only valid actions, primary first; buttons are appended in postfix order 1 to 3 with
     * invalid ones skipped, so an index here need not equal its postfix.
     */
    private ArrayList<NotificationAction> actions;

	public NotificationData(Context context, Bundle extras) {
        // allocate lists
        actions = new ArrayList<NotificationAction>();

        // assign instance values from params
        this.context = context;

        // parse values and process
        valid = parseBundle(extras);
        // &= on booleans still evaluates the right side, so actions are parsed even when the
        // display fields fail.
        valid &= parseActions(extras);
	}

    public NotificationData(Context context, ProtocolMessage data, String prefix) {
        // allocate lists
        actions = new ArrayList<NotificationAction>();

        // assign instance values from params
        this.context = context;

        // parse values and process
        valid = parseRemoteData(data, prefix);
        // Same combination as the Bundle constructor: both parses always run, and both must
        // succeed for the data to be valid.
        valid &= parseRemoteActions(data, prefix);

    }
	
	/**
	 * Returns true when title or message is non-empty; every other field may be left null.
	 */
	private boolean parseBundle(Bundle bundle) {
		boolean result = false;
        String temp;

        ticker = bundle.getString("TickerText");
        title = bundle.getString("Title");
        message = bundle.getString("Message");
        sound = bundle.getString("Sound");

        // Missing Style, NotificationType, collapse_key or MessageId values each default to 0.
        temp = bundle.getString("Style");
        if (temp != null) {
            style  = NumberUtils.parseIntOrDefault(temp, 0);
        } else {
            style = 0;
        }

        temp = bundle.getString("TextStyleEnabled");

        if (!TextUtils.isEmpty(temp) && !temp.equals("True")) {
            // if temp is empty or equal to "True", text style is enabled. any other value disables it
            textStyleEnabled = false;
        } else {
            textStyleEnabled = true;
        }

        temp = bundle.getString("NotificationType");
        if (temp != null) {
            notificationType = NumberUtils.parseIntOrDefault(temp, 0);
        } else {
            notificationType = 0;
        }

        temp = bundle.getString("collapse_key");
        if (temp != null) {
            collapseKey = NumberUtils.parseIntOrDefault(temp, 0);
        } else {
            collapseKey = 0;
        }

        temp = bundle.getString("MessageId");
        if (temp != null) {
            messageId = NumberUtils.parseIntOrDefault(temp, 0);
        } else {
            messageId = 0;
        }

        contentImageUrl = bundle.getString("ContentImageUrl");
        expandedImageUrl = bundle.getString("ExpandedImageUrl");
        customBackUrl = bundle.getString("CustomBackUrl");
        customTitleColor = bundle.getString("CustomTitleColor");
        customMessageColor = bundle.getString("CustomMessageColor");
        expandedText = bundle.getString("ExpandedText");
        subtext = bundle.getString("Subtext");
        contentInfo = bundle.getString("ContentInfo");
        lightsColor = bundle.getString("LightsColor");
        referrer = bundle.getString("Referrer");

        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(message))
            result = true;

		return result;
	}

    /**
     * Request codes are notificationType * 10 plus the action slot, e.g. type 3 gives 30 for the
     * primary action and 31, 32, 33 for the buttons, so a later notification of the same type
     * reuses those codes.
     */
    private boolean parseActions(Bundle extras) {
        boolean result = false;

        final int requestCode = notificationType * 10;
        // Only the primary action, with an empty postfix, gets useBroadcast true; buttons are
        // tried only when it is valid, and its validity alone decides the result.
        final NotificationAction action0 = new NotificationAction(this, context, requestCode, true, extras, "", messageId, this.collapseKey, referrer);
        if (action0.isValid()) {
            this.actions.add(action0);

            final NotificationAction action1 = new NotificationAction(this, context, requestCode + 1, false, extras, "1", messageId, this.collapseKey, referrer);
            if (action1.isValid()) {
                this.actions.add(action1);
            }

            final NotificationAction action2 = new NotificationAction(this, context, requestCode + 2, false, extras, "2", messageId, this.collapseKey, referrer);
            if (action2.isValid()) {
                this.actions.add(action2);
            }

            final NotificationAction action3 = new NotificationAction(this, context, requestCode + 3, false, extras, "3", messageId, this.collapseKey, referrer);
            if (action3.isValid()) {
                this.actions.add(action3);
            }

            result = true;
        }

        AppLog.warnTagged("notification-data", "total actions parsed:"+this.actions.size()+" success:"+result);
        return result;
    }
	
	/**
	 * Reads the same fields as parseBundle with prefixed keys; a ProtocolException from any lookup
	 * is logged and returns false, leaving the later fields at their defaults.
	 */
	private boolean parseRemoteData(ProtocolMessage data, String prefix) {
		boolean result = false;
        String temp;

		try {
			ticker = data.getString(prefix + "TickerText", false);
			title = data.getString(prefix + "Title", false);
			message = data.getString(prefix + "Message", false);
			sound = data.getString(prefix + "Sound", false);

            temp = data.getString(prefix + "Style", false);
            if (temp != null) {
                style  = NumberUtils.parseIntOrDefault(temp, 0);
            } else {
                style = 0;
            }

            // Unlike the Bundle path, this flag is read as a boolean rather than compared with the
            // string "True".
            textStyleEnabled = data.getBoolean(prefix + "TextStyleEnabled", false, true);

            temp = data.getString(prefix + "NotificationType", false);
            if (temp != null) {
                notificationType = NumberUtils.parseIntOrDefault(temp, 0);
            } else {
                notificationType = 0;
            }

            temp = data.getString(prefix + "collapse_key", false);
            if (temp != null) {
                collapseKey = NumberUtils.parseIntOrDefault(temp, 0);
            } else {
                collapseKey = 0;
            }

			temp = data.getString(prefix + "MessageId", false);
			if (temp != null) {
				messageId = NumberUtils.parseIntOrDefault(temp, 0);
			} else {
				messageId = 0; 
			}

			contentImageUrl = data.getString(prefix + "ContentImageUrl", false);
            expandedImageUrl = data.getString(prefix + "ExpandedImageUrl", false);
            customBackUrl = data.getString(prefix + "CustomBackUrl", false);
            customTitleColor = data.getString(prefix + "CustomTitleColor", false);
            customMessageColor = data.getString(prefix + "CustomMessageColor", false);
			expandedText = data.getString(prefix + "ExpandedText", false);
            subtext = data.getString(prefix + "Subtext", false);
            contentInfo = data.getString(prefix + "ContentInfo", false);
            lightsColor = data.getString(prefix + "LightsColor", false);
            referrer = data.getString(prefix + "Referrer", false);

		} catch (Exception e) {
			if (!(e instanceof ProtocolException)) throw e;
			AppLog.warnTagged("notification-data", "Failed parsing the Notification Data", e);
			return result;
		}

        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(message))
            result = true;

		return result;
	}

    /**
     * Mirror of parseActions for ProtocolMessage data, using the same request-code scheme and the
     * same rule that buttons depend on the primary action.
     */
    private boolean parseRemoteActions(ProtocolMessage data, String prefix) {
        boolean result = false;

        final int requestCode = notificationType * 10;
        final NotificationAction action0 = new NotificationAction(this, context, requestCode, true, data, prefix, "", messageId, collapseKey, referrer);
        if (action0.isValid()) {
            actions.add(action0);

            final NotificationAction action1 = new NotificationAction(this, context, requestCode + 1, false, data, prefix, "1", messageId, collapseKey, referrer);
            if (action1.isValid()) {
                actions.add(action1);
            }

            final NotificationAction action2 = new NotificationAction(this, context, requestCode + 2, false, data, prefix, "2", messageId, collapseKey, referrer);
            if (action2.isValid()) {
                actions.add(action2);
            }

            final NotificationAction action3 = new NotificationAction(this, context, requestCode + 3, false, data, prefix, "3", messageId, collapseKey, referrer);
            if (action3.isValid()) {
                actions.add(action3);
            }

            result = true;
        }

        AppLog.warnTagged("notification-data", "total actions parsed:"+actions.size()+" success:"+result);
        return result;
    }
	
	public boolean isValid() {
		return valid;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
        // Reports the primary action's type, or -1 when no action was kept.
        final int at = (actions.size() > 0) ? actions.get(0).getActionType() : -1;
		sb.append("title = " + title).append("\n");
		sb.append("message = " + message).append("\n");
		sb.append("actionType = " + at).append("\n");
		
		return sb.toString();
	}

    public int getActionCount() {
        return actions.size();
    }

    /**
     * Index 0 is the primary action; an index outside 0 to getActionCount() - 1 makes the list
     * throw.
     */
    public NotificationAction getAction(int index) {
        return actions.get(index);
    }

    /**
     * Builds a fresh list pairing each action's request code and flags with that action's own
     * Intent object, in list order, so entry 0 describes the primary action.
     */
    public ArrayList<ActionIntent> getActionIntents() {
        final ArrayList<ActionIntent> intents = new ArrayList<ActionIntent>();

        for (NotificationAction action : actions) {
            intents.add(new ActionIntent(
                    action.requestCode, action.pendingFlags, action.intent
            ));
        }

        return intents;
    }
}
