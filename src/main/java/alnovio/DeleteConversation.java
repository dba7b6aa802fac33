/*
 * Reads the buddy id carried by a conversation-deletion message.
 */
package alnovio;

public class DeleteConversation extends Message2 {

	public String buddyId;

	public DeleteConversation(ProtocolMessage data, String prefix) {
		buddyId = data.getString(prefix + "BuddyId", true);
	}

	@Override
	public BillingEventType defaultType() {
		return ServerMessageType.DELETE_CONVERSATION;
	}
}
