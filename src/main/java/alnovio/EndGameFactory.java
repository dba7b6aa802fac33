/*
 * Builds an EndGameData from a protocol message and key prefix; VideoPokerProtocol registers it
 * for END_GAME inside an ElementFactoryWrapper.
 */
package alnovio;

class EndGameFactory
    implements ElementFactory
{
    final VideoPokerProtocol protocol;

    EndGameFactory(VideoPokerProtocol paramVideoPokerProtocol)
    {
      this.protocol = paramVideoPokerProtocol;
    }

    @Override
    public Message2 create(ProtocolMessage paramProtocolMessage, String paramString)
    {
      return new EndGameData(paramProtocolMessage, paramString);
    }
}
