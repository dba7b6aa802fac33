/*
 * Parses the tournament history into an ordered list of entries.
 */
package alnovio;

import java.util.ArrayList;

public class TournamentHistoryResponse extends Message2
{

    public ArrayList<TournamentHistoryEntry> history;

    public TournamentHistoryResponse(ProtocolMessage message, String prefix)
    {
        // With prefix "H", the count is read from H.~Count and the first entry from keys under
        // H0.; unlike the other lists here, a count of zero yields an empty list, not null.
        int size = message.getInt(prefix + "." + "~Count", true);
        history = new ArrayList<TournamentHistoryEntry>(size);
        for (int i = 0; i < size; ++i)
        {
            history.add(new TournamentHistoryEntry(message, prefix + i + "."));
        }
    }

    @Override
    protected BillingEventType defaultType()
    {
        return ServerCommand.LIST_TOURNAMENTS_HISTORY;
    }
}
