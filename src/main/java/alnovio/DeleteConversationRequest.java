/*
 * Builds a blocking delete-conversation request that identifies the conversation by buddy id
 * through a BuddyIdAttribute; responses match DELETE_CONVERSATION, and there is no request event
 * type.
 */
package alnovio;

public class DeleteConversationRequest extends BaseProtocolRequest {

    @Override
    public String getRequestTypeName() {
        return ServerMessageType.DELETE_CONVERSATION.getName();
    }

    public DeleteConversationRequest(String buddyId) {
        putEntry(new BuddyIdAttribute(buddyId));
    }

    @Override
    public BillingEventType getRequestType() {
        return null;
    }

    @Override
    public BillingEventType getResponseType() {
        return ServerMessageType.DELETE_CONVERSATION;
    }

    @Override
    public boolean isBlocking() {
        return true;
    }

}
