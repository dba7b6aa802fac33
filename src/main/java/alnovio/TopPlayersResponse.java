/*
 * Parses a top-players update into a list of tournament players.
 */
package alnovio;

import java.util.ArrayList;

public class TopPlayersResponse extends Message2
{

    public ArrayList<TournamentPlayer> players;

    public TopPlayersResponse(ProtocolMessage message, String prefix)
    {
        prefix = prefix + "Player";

        // With prefix "", the count is read from Player.~Count and player 0 from keys under
        // Player0.; a count of zero leaves players null.
        int playersCount = message.getInt(prefix + "." + "~Count", true);
        if (playersCount > 0)
        {
            players = new ArrayList<TournamentPlayer>(playersCount);
            for (int i = 0; i < playersCount; ++i)
            {
                String playerPrefix = prefix + i + ".";
                players.add(new TournamentPlayer(message, playerPrefix));
            }
        }
    }

    @Override
    protected BillingEventType defaultType()
    {
        return ServerCommand.TOP_PLAYERS_UPDATE;
    }
}
