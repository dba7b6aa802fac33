/*
 * Builds a GameButtonsData from a protocol message and key prefix; VideoPokerProtocol registers it
 * for BET_OPTIONS inside an ElementFactoryWrapper.
 */
package alnovio;

class BetOptionsFactory
    implements ElementFactory
{
    final VideoPokerProtocol protocol;

    BetOptionsFactory(VideoPokerProtocol paramVideoPokerProtocol)
    {
      this.protocol = paramVideoPokerProtocol;
    }

    @Override
    public Message2 create(ProtocolMessage paramProtocolMessage, String paramString)
    {
      return new GameButtonsData(paramProtocolMessage, paramString);
    }
}
