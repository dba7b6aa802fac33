/*
 * Draw request that sends the holds string as Discard and expects a GAME_UPDATE reply.
 */
package alnovio;

public class DrawRequest extends BaseProtocolRequest
{
  public DrawRequest(String holds)
  {
    // A null holds string sends no Discard parameter at all.
    if (holds != null)
      super.putParam("Discard", holds);
  }

  @Override
  public BillingEventType getResponseType()
  {
    return MessageType.GAME_UPDATE;
  }

  @Override
  public String getRequestTypeName()
  {
    return "Draw";
  }
}
