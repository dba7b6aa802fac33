/*
 * ReleaseState request with no parameters that returns null as its response type.
 */
package alnovio;

public class ReleaseStateRequest extends BaseProtocolRequest
{
  @Override
  public BillingEventType getResponseType()
  {
    return null;
  }

  @Override
  public String getRequestTypeName()
  {
    return "ReleaseState";
  }
}
