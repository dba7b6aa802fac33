package alnovio;

/**
 * Has only the default constructor, so all list options come from GetListRequest.
 */
public class ListConversationsRequest extends GetListRequest {

    @Override
    protected String getListKey() {
        return ServerMessageType.LIST_CONVERSATIONS.getName();
    }

    @Override
    public BillingEventType getRequestType() {
        return null;
    }

    @Override
    public BillingEventType getResponseType() {
        return ServerMessageType.LIST_CONVERSATIONS;
    }

    @Override
    public boolean isBlocking() {
        return true;
    }
}
