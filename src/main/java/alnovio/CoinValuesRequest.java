/*
 * Asks for the list stored under the CoinValues key and expects a LIST_COIN_VALUES message as the
 * reply.
 */
package alnovio;

public class CoinValuesRequest extends GetListRequest
{
  @Override
  public BillingEventType getResponseType()
  {
    return MessageType.LIST_COIN_VALUES;
  }

  @Override
  protected String getListKey() {
    return "CoinValues";
  }
}
