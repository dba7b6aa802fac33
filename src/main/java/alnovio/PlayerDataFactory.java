/*
 * Builds a PlayerData from a protocol message and key prefix; VideoPokerProtocol registers it for
 * PLAYER_DATA inside an ElementFactoryWrapper.
 */
package alnovio;

class PlayerDataFactory
    implements ElementFactory
{
    final VideoPokerProtocol protocol;

    PlayerDataFactory(VideoPokerProtocol paramVideoPokerProtocol)
    {
      this.protocol = paramVideoPokerProtocol;
    }

    @Override
    public Message2 create(ProtocolMessage paramProtocolMessage, String paramString)
    {
      return new PlayerData(paramProtocolMessage, paramString);
    }
}
