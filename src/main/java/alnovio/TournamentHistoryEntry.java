/*
 * One past tournament result, with the date, name, duration and final position read as strings and
 * the player's prize and the first prize read as longs.
 */
package alnovio;

public class TournamentHistoryEntry extends Message2
{

    private String date;
    private String name;
    private String duration;
    private String finalPosition;
    private long playerPrize;
    private long firstPrize;

    public TournamentHistoryEntry(ProtocolMessage message, String prefix)
    {
        // Field names are appended straight to the prefix, so it must end with a dot:
        // TournamentHistoryResponse passes, for example, H2., which gives the key H2.Date.
        date = message.getString(prefix + "Date", true);
        name = message.getString(prefix + "Name", true);
        duration = message.getString(prefix + "Duration", true);
        // The final position is kept as the server's string, not parsed into a number.
        finalPosition = message.getString(prefix + "FinalPosition", true);
        playerPrize = message.getLong(prefix + "PlayerPrize", true);
        firstPrize = message.getLong(prefix + "FirstPrize", true);
    }

    public String getDate()
    {
        return date;
    }

    public String getDuration()
    {
        return duration;
    }

    public String getFinalPosition()
    {
        return finalPosition;
    }

    public long getPlayerPrize()
    {
        return playerPrize;
    }

    public long getFirstPrize()
    {
        return firstPrize;
    }

    @Override
    protected BillingEventType defaultType()
    {
        return null;
    }
}
