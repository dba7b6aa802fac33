/*
 * Collect request with no parameters, whose reply is expected as a GAME_UPDATE message.
 */
package alnovio;

public class CollectRequest extends BaseProtocolRequest
{
  @Override
  public BillingEventType getResponseType()
  {
    return MessageType.GAME_UPDATE;
  }

  @Override
  public String getRequestTypeName()
  {
    return "Collect";
  }
}
