/*
 * Builds a blocking list request for one buddy's conversation messages. It adds BuddyId on top of
 * the paging and list-code options that GetListRequest handles, and uses
 * LIST_CONVERSATION_MESSAGES as both the list key and the response type.
 */
package alnovio;

public class ListConversationMessagesRequest extends GetListRequest {

    public ListConversationMessagesRequest(String buddyId) {
        // Passes -1 for count, start index and list code, leaving their meaning to
        // GetListRequest.
        this(buddyId, -1, -1, -1);
    }

    public ListConversationMessagesRequest(String buddyId, int numberOfResults, int startIndex, int listCode) {
        super(numberOfResults, startIndex, listCode);
        // BuddyId is added only after the superclass constructor has applied the list options.
        putParam("BuddyId", buddyId);
    }

    @Override
    protected String getListKey() {
        return ServerMessageType.LIST_CONVERSATION_MESSAGES.getName();
    }

    @Override
    public BillingEventType getRequestType() {
        return null;
    }

    @Override
    public BillingEventType getResponseType() {
        return ServerMessageType.LIST_CONVERSATION_MESSAGES;
    }

    @Override
    public boolean isBlocking() {
        return true;
    }
}
