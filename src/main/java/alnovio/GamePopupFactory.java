/*
 * Builds a GamePopupData from a protocol message and key prefix; VideoPokerProtocol registers it
 * for GAME_POPUP inside an ElementFactoryWrapper.
 */
package alnovio;

class GamePopupFactory
    implements ElementFactory
{
    final VideoPokerProtocol protocol;

    GamePopupFactory(VideoPokerProtocol paramVideoPokerProtocol)
    {
      this.protocol = paramVideoPokerProtocol;
    }

    @Override
    public Message2 create(ProtocolMessage paramProtocolMessage, String paramString)
    {
      return new GamePopupData(paramProtocolMessage, paramString);
    }
}
