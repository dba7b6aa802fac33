/*
 * Reads one chat message from prefixed keys, formats its time for display and builds an optional
 * GameAction.
 */
package alnovio;

import android.text.format.DateFormat;

import com.telletia.infra.application.BaseApplication;

import java.util.Date;

public class ConversationMessage extends Message2 {

	public long messageId;
	public boolean isPublic;
	public String senderId;
	public String buddyId;
	public long messageTime;
	public String formattedTime;
	public int newConversations;
	public String messageText;
	public GameAction action;

	public ConversationMessage(ProtocolMessage data, String prefix) {

		senderId = data.getString(prefix + "SenderId", true);
		messageTime = data.getLong(prefix + "MessageTime", true);

		// MessageTime is treated as milliseconds since the epoch, as java.util.Date expects.
		Date date = new Date(messageTime);

		// Android's getTimeFormat follows the device's 12- or 24-hour setting, so the same time
		// can format differently on different devices.
		formattedTime = DateFormat.getTimeFormat(BaseApplication.getInstance()).format(date);

		messageText = data.getString(prefix + "MessageText", true);
		buddyId = data.getString(prefix + "BuddyId", false);
		// -1 is given as the default for NewConversations.
		newConversations = data.getInt(prefix + "NewConversations", false, -1);
		isPublic = data.getBoolean(prefix + "IsPublic", false);
		messageId = data.getLong(prefix + "MessageId", false);
		// The action is only built when an Action key is present; otherwise action stays null.
		if (data.getString(prefix + "Action", false, null) != null) {
			action = AppFactoryRegistry.getInstance().getDataFactory().createActionByType(data, prefix);
		}

	}

	@Override
	public BillingEventType defaultType() {
		return ServerMessageType.NEW_CONVERSATION_MESSAGE;
	}

}
