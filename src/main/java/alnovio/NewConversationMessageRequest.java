/*
 * Builds a blocking request that sends message text to the recipients string, passed as a
 * BuddyIdAttribute; responses match NEW_CONVERSATION_MESSAGE.
 */
package alnovio;

public class NewConversationMessageRequest extends BaseProtocolRequest {

    public NewConversationMessageRequest(String recipients, String message) {
       putEntry(new BuddyIdAttribute(recipients));
       putParam("MessageText", message);
    }

    @Override
    public String getRequestTypeName() {
        return ServerMessageType.NEW_CONVERSATION_MESSAGE.getName();
    }

    @Override
    public BillingEventType getRequestType() {
        return null;
    }

    @Override
    public BillingEventType getResponseType() {
        return ServerMessageType.NEW_CONVERSATION_MESSAGE;
    }

    @Override
    public boolean isBlocking() {
        return true;
    }
}
