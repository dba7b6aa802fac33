/*
 * Builds a request that marks a buddy's conversation status; Status is sent as lowercase "true" or
 * "false", and no response type is expected.
 */
package alnovio;

public class MarkConversationStatusRequest extends BaseProtocolRequest {

    @Override
    public String getRequestTypeName() {
        return "MarkConversationStatus";
    }

    @Override
    public BillingEventType getRequestType() {
        return null;
    }

    @Override
    public BillingEventType getResponseType() {
        return null;
    }

    public MarkConversationStatusRequest(String buddyId, boolean status) {
        putEntry(new BuddyIdAttribute(buddyId));
        putParam("Status", Boolean.toString(status));
    }

}
