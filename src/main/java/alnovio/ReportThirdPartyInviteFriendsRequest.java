/*
 * Builds a request reporting friends invited through a third party. The access token and
 * third-party id go in as params and the invitee ids as a ThirdPartyInviteesAttribute; no response
 * type is expected.
 */
package alnovio;

import java.util.List;

public class ReportThirdPartyInviteFriendsRequest extends BaseProtocolRequest {

    @Override
    public String getRequestTypeName() {
        return "ReportThirdPartyInviteFriends";
    }

    public ReportThirdPartyInviteFriendsRequest(int thirdPartyId, String accessToken, List<String> inviteeUids) {
        putParam("AccessToken", accessToken);
        putParam("ThirdPartyId", Integer.valueOf(thirdPartyId));
        putEntry(new ThirdPartyInviteesAttribute(inviteeUids));
    }

    @Override
    public BillingEventType getRequestType() {
        return null;
    }

    @Override
    public BillingEventType getResponseType() {
        return null;
    }

}
