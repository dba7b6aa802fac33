/*
 * FindASeat request that sends the given table id as TableId and expects TABLE_DATA, which
 * TableDataFactory parses.
 */
package alnovio;

public class FindASeatRequest extends BaseProtocolRequest
{
  public FindASeatRequest(String tableId)
  {
    super.putParam("TableId", tableId);
  }

  @Override
  public BillingEventType getResponseType() {
    return MessageType.TABLE_DATA;
  }

  @Override
  public String getRequestTypeName() {
    return "FindASeat";
  }
}
