/*
 * Request for the daily-bonus claim command; it expects no typed response and does not block the
 * caller.
 */
package alnovio;

public class ClaimDailyBonusRequest extends BaseProtocolRequest
{
    @Override public BillingEventType getResponseType()
    {
        return null;
    }

    @Override public String getRequestTypeName()
    {
        return ServerCommand.CLAIM_DAILY_BONUS.getName();
    }

    @Override public boolean isBlocking()
    {
        return false;
    }
}
