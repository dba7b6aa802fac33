/*
 * Builds a blocking list request for promotions, using either GetListRequest's defaults or an
 * explicit count, start index and list code; LIST_PROMOTIONS serves as both the list key and the
 * response type.
 */
package alnovio;

public class ListPromotionsRequest extends GetListRequest {

    /**
     * Takes the paging and list code defaults from GetListRequest's no-argument constructor.
     */
    public ListPromotionsRequest() {
        super();
    }

    public ListPromotionsRequest(int numberOfResults, int startIndex, int listCode) {
        super(numberOfResults, startIndex, listCode);
    }

    @Override
    protected String getListKey() {
        return ServerMessageType.LIST_PROMOTIONS.getName();
    }

    @Override
    public BillingEventType getRequestType() {
        return null;
    }

    @Override
    public BillingEventType getResponseType() {
        return ServerMessageType.LIST_PROMOTIONS;
    }

    @Override
    public boolean isBlocking() {
        return true;
    }
}
