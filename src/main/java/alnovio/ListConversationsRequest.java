package alnovio;

/**
 * Has only the default constructor, so all list options come from ListRequestBase.
 */
public class ListConversationsRequest extends ListRequestBase {

    @Override
    protected String getListKey() {
        return MessageType.LIST_CONVERSATIONS.getTypeName();
    }

    @Override
    public EventSource getRequestType() {
        return null;
    }

    @Override
    public EventSource getResponseType() {
        return MessageType.LIST_CONVERSATIONS;
    }

    @Override
    public boolean isBlocking() {
        return true;
    }
}
