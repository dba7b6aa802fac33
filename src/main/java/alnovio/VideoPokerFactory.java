/*
 * Data factory that builds video-poker settings as VideoPokerDownloadConfig and table details as
 * TableDataMessage2, both from the same message and prefix.
 */
package alnovio;

public class VideoPokerFactory extends MessageFactory
{
    @Override
    public GameSettings createGameSettings(ProtocolMessage paramProtocolMessage, String paramString)
      throws ProtocolException
    {
      return new VideoPokerDownloadConfig(paramProtocolMessage, paramString);
    }

    @Override
    public TableData createMessageDetails(ProtocolMessage paramProtocolMessage, String paramString)
    {
      return new TableDataMessage2(paramProtocolMessage, paramString);
    }
}
