/*
 * Tournament summary update holding the player total, prize pool, an optional description and an
 * end time.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

public class TournamentInfo extends Message2
{
    public int totalPlayers;
    public int prizePool;
    public String prizeDescription;
    public long endTime;

    public TournamentInfo(ProtocolMessage message, String prefix)
    {
        totalPlayers = message.getInt(prefix + "TotalPlayers", true);
        prizePool = message.getInt(prefix + "PrizePool", true);
        prizeDescription = message.getString(prefix + "PrizeDescription", false);
        endTime = message.getLong(prefix + "EndTime", /*notEmpty=*/false, -1L);
        // An end time of -1 means none and is kept as it is; any other value is shifted by the
        // config's server delta, so 1000 with a delta of 50 becomes 1050.
        if (endTime != -1)
        {
        	endTime = endTime + BaseApplication.getInstance().getConfig().getServerDeltaTime();
        }
    }
    @Override protected BillingEventType defaultType(){return ServerCommand.TOURNAMENT_INFO_UPDATE;}
}
