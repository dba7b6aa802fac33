package alnovio;

/**
 * Parses a LAST_ACTION element into LastActionData, reading keys under the given prefix.
 */
class LastActionFactory
    implements ElementFactory
{
    final VideoPokerProtocol protocol;

    LastActionFactory(VideoPokerProtocol paramVideoPokerProtocol)
    {
      this.protocol = paramVideoPokerProtocol;
    }

    @Override
    public Message2 create(ProtocolMessage paramProtocolMessage, String paramString)
    {
      return new LastActionData(paramProtocolMessage, paramString);
    }
}
