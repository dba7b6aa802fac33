/*
 * Light tournament record read under a prefix with no trailing dot: the type id always, and the
 * prize pool and player count only when the id is not -1.
 */
package alnovio;

public class TournamentBase extends Message2
{

    protected int typeId;
    protected int prizePool;
    private int numberOfPlayers;
    private boolean noType;

    public TournamentBase(ProtocolMessage message, String prefix)
    {
        typeId = message.getInt(prefix + ".TypeId", true);
        // A type id of -1 marks a no-type entry and skips the remaining keys, leaving the prize
        // pool and player count at 0.
        if (typeId != -1)
        {
            prizePool = message.getInt(prefix + ".PrizePool", true);
            // An absent player count is stored as -2.
            setNumberOfPlayers(message.getInt(prefix + ".NumberOfPlayers", false, -2));
        }
        else
        {
            noType = true;
        }

    }

    public int getTypeId()
    {
        return typeId;
    }

    public int getPrizePool()
    {
        return prizePool;
    }

    public boolean isNoType()
    {
        return noType;
    }

    public void setNumberOfPlayers(int numberOfPlayers)
    {
        this.numberOfPlayers = numberOfPlayers;
    }

    @Override
    protected BillingEventType defaultType()
    {
        return null;
    }
}
