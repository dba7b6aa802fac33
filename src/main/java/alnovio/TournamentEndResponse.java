/*
 * End-of-tournament result: a popup read under the prefix plus Popup., standings read from the
 * prefix itself, and the final balance.
 */
package alnovio;

public class TournamentEndResponse extends Message2
{

    public long balance;
    public TournamentPopup popup;
    public BoostState standings;

    public TournamentEndResponse(ProtocolMessage message, String prefix)
    {
        popup = new TournamentPopup(message, prefix + "Popup.");
        standings = new BoostState(message, prefix);
        balance = message.getLong(prefix + "Balance", true);
    }

    @Override
    protected BillingEventType defaultType()
    {
        return ServerCommand.TOURNAMENT_END;
    }
}
