/*
 * Extends the game settings with the video-poker download base URL, download version and port
 * list, all read under the given prefix.
 */
package alnovio;

public class VideoPokerDownloadConfig extends GameSettings
{
    public String downloadBaseUrl;
    public int downloadVersion;
    public int[] ports;

    public VideoPokerDownloadConfig(ProtocolMessage paramProtocolMessage, String paramString)
      throws ProtocolException
    {
      super(paramProtocolMessage, paramString);

      this.downloadBaseUrl = paramProtocolMessage.getString(paramString + "VideoPokerDownloadBaseUrl", true);

      // A missing version defaults to 0.
      this.downloadVersion = paramProtocolMessage.getInt(paramString + "VideoPokerDownloadVersion", false, 0);

      this.ports = paramProtocolMessage.getIntArray(paramString + "VideoPokerPorts", false);
      // Without a VideoPokerPorts array the config falls back to the single port 9425, so ports is
      // never null after construction.
      if (this.ports == null)
        this.ports = new int[] { 9425 };
    }
}
