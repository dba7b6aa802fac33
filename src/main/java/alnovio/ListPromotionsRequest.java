package alnovio;

public class ListPromotionsRequest extends ListRequestBase {

    /**
     * Takes the paging and list code defaults from ListRequestBase's no-argument constructor.
     */
    public ListPromotionsRequest() {
        super();
    }

    public ListPromotionsRequest(int numberOfResults, int startIndex, int listCode) {
        super(numberOfResults, startIndex, listCode);
    }

    @Override
    protected String getListKey() {
        return MessageType.LIST_PROMOTIONS.getTypeName();
    }

    @Override
    public EventSource getRequestType() {
        return null;
    }

    @Override
    public EventSource getResponseType() {
        return MessageType.LIST_PROMOTIONS;
    }

    @Override
    public boolean isBlocking() {
        // Blocking, like the other list requests here.
        return true;
    }
}
