/*
 * Double request that always sends SuspendState set to "true" and expects a GAME_UPDATE message as
 * its reply.
 */
package alnovio;

public class DoubleRequest extends BaseProtocolRequest
{
  public DoubleRequest()
  {
    super.putParam("SuspendState", "true");
  }

  @Override
  public BillingEventType getResponseType()
  {
    return MessageType.GAME_UPDATE;
  }

  @Override
  public String getRequestTypeName()
  {
    return "Double";
  }
}
