/*
 * One leaderboard entry: the account id, name, score, position and image URL, each read under the
 * prefix.
 */
package alnovio;

public class TournamentPlayer extends Message2
{

    public String accountId;
    public long score;
    public String name;
    public int position;
    /**
     * The constructor overwrites this empty default.
     */
    public String imageUrl = "";

    public TournamentPlayer(ProtocolMessage message, String prefix)
    {
        accountId = message.getString(prefix + "AccountId", true);
        name = message.getString(prefix + "Name", true);
        // The score is read as an int and widened into the long field.
        score = message.getInt(prefix + "Score", true);
        position = message.getInt(prefix + "Position", true);
        imageUrl = message.getString(prefix + "ImageUrl", true);
    }

    @Override
    protected BillingEventType defaultType()
    {
        return null;
    }
}
