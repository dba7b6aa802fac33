/*
 * Builds a FindASeat request for a seat category that blocks and expects table data back.
 */
package alnovio;

public class FindSeatRequest extends BaseProtocolRequest
{
    public FindSeatRequest(String categoryName, Integer tournamentId)
    {
        putParam("Category", categoryName);
        String claimingFreeSpins = "";
        // Without a tournament id, the request claims free spins and sends no Tournament param;
        // with an id, ClaimingFreeSpins is "false" and the id is sent.
        if (tournamentId == null)
        {
            claimingFreeSpins = Boolean.TRUE.toString();
        }
        else
        {
            claimingFreeSpins = Boolean.FALSE.toString();
            putParam("Tournament", tournamentId);
        }
        putParam("ClaimingFreeSpins", claimingFreeSpins);
    }

    @Override public String getRequestTypeName()
    {
        return "FindASeat";
    }

    @Override public BillingEventType getResponseType()
    {
        return ServerMessageType.TABLE_DATA;
    }

    @Override public boolean isBlocking()
    {
        return true;
    }
}
