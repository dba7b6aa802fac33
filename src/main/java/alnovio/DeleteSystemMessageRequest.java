/*
 * Builds a blocking request that deletes one system message by id; IsPublic is sent as a Boolean
 * and MessageId as a Long, and responses match DELETE_SYSTEM_MESSAGE.
 */
package alnovio;

public class DeleteSystemMessageRequest extends BaseProtocolRequest {

    public DeleteSystemMessageRequest(boolean isPublic, long msgId) {
        putParam("IsPublic", Boolean.valueOf(isPublic));
        putParam("MessageId", Long.valueOf(msgId));
    }

    @Override
    public String getRequestTypeName() {
        return ServerMessageType.DELETE_SYSTEM_MESSAGE.getName();
    }

    @Override
    public BillingEventType getRequestType() {
        return null;
    }

    @Override
    public BillingEventType getResponseType() {
        return ServerMessageType.DELETE_SYSTEM_MESSAGE;
    }

    @Override
    public boolean isBlocking() {
        return true;
    }
}
