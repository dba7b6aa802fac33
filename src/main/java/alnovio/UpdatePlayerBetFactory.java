/*
 * Builds an UpdatePlayerBetMessage from a protocol message and key prefix; VideoPokerProtocol
 * registers it for UPDATE_PLAYER_BET inside an ElementFactoryWrapper.
 */
package alnovio;

class UpdatePlayerBetFactory
    implements ElementFactory
{
    final VideoPokerProtocol protocol;

    UpdatePlayerBetFactory(VideoPokerProtocol paramVideoPokerProtocol)
    {
      this.protocol = paramVideoPokerProtocol;
    }

    @Override
    public Message2 create(ProtocolMessage paramProtocolMessage, String paramString)
    {
      return new UpdatePlayerBetMessage(paramProtocolMessage, paramString);
    }
}
