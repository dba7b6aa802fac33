/*
 * Builds a DoubleCardsData from a protocol message and key prefix; VideoPokerProtocol registers it
 * for DOUBLE_CARDS inside an ElementFactoryWrapper.
 */
package alnovio;

class DoubleCardsFactory
    implements ElementFactory
{
    final VideoPokerProtocol protocol;

    DoubleCardsFactory(VideoPokerProtocol paramVideoPokerProtocol)
    {
      this.protocol = paramVideoPokerProtocol;
    }

    @Override
    public Message2 create(ProtocolMessage paramProtocolMessage, String paramString)
    {
      return new DoubleCardsData(paramProtocolMessage, paramString);
    }
}
