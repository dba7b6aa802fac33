package alnovio;

/**
 * Parses a LIST_COIN_VALUES element into CoinValuesData, reading keys under the given prefix.
 */
class ListCoinValuesFactory
    implements ElementFactory
{
    final VideoPokerProtocol protocol;

    ListCoinValuesFactory(VideoPokerProtocol paramVideoPokerProtocol)
    {
      this.protocol = paramVideoPokerProtocol;
    }

    @Override
    public Message2 create(ProtocolMessage paramProtocolMessage, String paramString)
    {
      return new CoinValuesData(paramProtocolMessage, paramString);
    }
}
