/*
 * Builds a blocking request for up to count friend invitations through a CountParameter; it uses a
 * literal request name, and responses match FRIENDS_INVITATION.
 */
package alnovio;

public class GetFriendsInvitationRequest extends BaseProtocolRequest {

    @Override
    public String getRequestTypeName() {
        return "GetFriendsInvitation";
    }

    public GetFriendsInvitationRequest(int count) {
        putEntry(new CountParameter(count));
    }

    @Override
    public BillingEventType getRequestType() {
        return null;
    }

    @Override
    public BillingEventType getResponseType() {
        return ServerMessageType.FRIENDS_INVITATION;
    }

    @Override
    public boolean isBlocking() {
        return true;
    }

}
