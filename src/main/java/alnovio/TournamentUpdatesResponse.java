/*
 * Parses incremental tournament updates into an Android SparseArray keyed by type id.
 */
package alnovio;

import android.util.SparseArray;

public class TournamentUpdatesResponse extends Message2
{

    private SparseArray<TournamentBase> tournamentUpdates;

    public TournamentUpdatesResponse(ProtocolMessage message, String prefix)
    {
        int size = message.getInt("Tournament" + "." + "~Count", true);
        tournamentUpdates = new SparseArray<TournamentBase>(size);
        if (size > 0)
        {
            for (int i = 0; i < size; ++i)
            {
                TournamentBase tourn = new TournamentBase(message, "Tournament" + i);
                // These entries use the same Tournament0, Tournament1 keys as the full list. A
                // repeated type id overwrites the earlier update, and no-type entries collect
                // under key -1.
                tournamentUpdates.put(tourn.getTypeId(), tourn);
            }
        }

    }

    public SparseArray<TournamentBase> getTournamentUpdates()
    {
        return tournamentUpdates;
    }

    @Override
    protected BillingEventType defaultType()
    {
        return ServerCommand.LIST_TOURNAMENTS_UPDATES;
    }
}
