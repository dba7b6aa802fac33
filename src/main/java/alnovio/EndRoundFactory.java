/*
 * Builds an EndRoundData from a protocol message and key prefix; VideoPokerProtocol registers it
 * for END_ROUND inside an ElementFactoryWrapper.
 */
package alnovio;

class EndRoundFactory
    implements ElementFactory
{
    final VideoPokerProtocol protocol;

    EndRoundFactory(VideoPokerProtocol paramVideoPokerProtocol)
    {
      this.protocol = paramVideoPokerProtocol;
    }

    @Override
    public Message2 create(ProtocolMessage paramProtocolMessage, String paramString)
    {
      return new EndRoundData(paramProtocolMessage, paramString);
    }
}
