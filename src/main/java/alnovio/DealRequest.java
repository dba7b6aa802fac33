/*
 * Deal request that sends the chosen credit value and credit amount as decimal strings and expects
 * a GAME_UPDATE reply.
 */
package alnovio;

public class DealRequest extends BaseProtocolRequest
{
  public DealRequest(int creditValue, int creditAmount)
  {
    super.putParam("CreditValue", String.valueOf(creditValue));
    super.putParam("CreditAmount", String.valueOf(creditAmount));
  }

  @Override
  public BillingEventType getResponseType()
  {
    return MessageType.GAME_UPDATE;
  }

  @Override
  public String getRequestTypeName()
  {
    return "Deal";
  }
}
