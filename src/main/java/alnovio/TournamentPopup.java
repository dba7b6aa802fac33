/*
 * Tournament popup built on an identified entry, adding the player's final position and win
 * amount.
 */
package alnovio;

import com.telletia.slotmachines.application.SlotMachinesApplication;

public class TournamentPopup extends IdentifiedEntry
{

    public int position;
    public float winAmount;

    public TournamentPopup(ProtocolMessage message, String prefix)
    {
        super(message, prefix);

        SlotMachinesApplication app = SlotMachinesApplication.getSlotsInstance();
        // Passes the slot data store a null message before the popup's own fields are read.
        app.getSlotDataStore().handleMessage((ProtocolMessage) null);
        position = message.getInt(prefix + "Position", true);
        // The win amount arrives as an int and is cast to float.
        winAmount = (float) message.getInt(prefix + "WinAmount", false);
    }
}
