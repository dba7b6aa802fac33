/*
 * Reads one conversation summary's seven fields from keys made of the prefix and the field name,
 * e.g. prefix "Elements2." gives "Elements2.BuddyId".
 */
package alnovio;

public class Conversation extends Message2 {
	
	public int conversationCount;
	public String buddyId;
	public String screenName;
	public String imageUrl;
	public long lastMessageTime;
	public String messageText;
	public boolean isNew;
	
	public Conversation(ProtocolMessage data, String prefix) {
		isNew = data.getBoolean(prefix + "IsNew", true);
		buddyId = data.getString(prefix + "BuddyId", true);
		imageUrl = data.getString(prefix + "ImageUrl", true);
		screenName = data.getString(prefix + "ScreenName", true);
		lastMessageTime = data.getLong(prefix + "LastMessageTime", true);
		messageText = data.getString(prefix + "MessageText", true);
		conversationCount = data.getInt(prefix + "ConversationCount", true);
		
	}

	@Override
	public BillingEventType defaultType() {		
		// Returns null, so this type supplies no message type of its own.
		return null;
	}

}
