/*
 * Parses the full tournament list and keeps each tournament both in a map by type id and in a list
 * in server order. The constructor first passes the server time to the slot config, so each
 * Tournament's end time uses a fresh delta, and it converts the update interval from seconds to
 * milliseconds. updateTournament later swaps a single tournament into both views.
 */
package alnovio;

import com.telletia.slotmachines.application.SlotMachinesApplication;

import java.util.ArrayList;
import java.util.Hashtable;

public class TournamentListResponse extends Message2
{
    private Hashtable<Integer, Tournament> tournamentsById;
    private ArrayList<Tournament> tournaments;
    private long serverTime;
    private int updateIntervalMs;
    public void updateTournament(Tournament tournament)
    {
    	// The map entry is replaced or added, but the list changes only when a tournament with
    	// that id is already in it; a new id is stored in the map alone.
    	tournamentsById.put(tournament.getTypeId(), tournament);
    	for (int i = 0; i < tournaments.size(); ++i)
        {
        	if (tournaments.get(i).getTypeId() == tournament.getTypeId())
        	{
        		tournaments.set(i, tournament);
        		break;
        	}
        }
    }
    public TournamentListResponse(ProtocolMessage message, String prefix)
    {
        serverTime = message.getLong("ServerTime", true);
        SlotMachinesApplication.getSlotsInstance().getSlotConfig().setServerDeltaTime(serverTime);
        // For example, an interval of 30 becomes 30000 ms.
        updateIntervalMs = message.getInt("TournamentUpdateInterval",true) * 1000;
        int size = message.getInt("Tournament" + "." + "~Count", true);
        tournamentsById = new Hashtable<Integer, Tournament>();
        tournaments = new ArrayList<Tournament>();
        if (size > 0)
        {
            for (int i = 0; i < size; ++i)
            {
                Tournament tournament = new Tournament(message, "Tournament" + i);
                // When two tournaments share a type id, both stay in the list but the map keeps
                // only the later one.
                tournamentsById.put(tournament.getTypeId(), tournament);
                tournaments.add(tournament);
            }
        }
    }

    public int getUpdateIntervalMs()
    {
        return updateIntervalMs;
    }

    public Hashtable<Integer, Tournament> getTournamentsById()
    {
        return tournamentsById;
    }

    public ArrayList<Tournament> getTournaments()
    {
        return tournaments;
    }

    @Override
    protected BillingEventType defaultType()
    {
        return ServerCommand.LIST_TOURNAMENTS;
    }
}
