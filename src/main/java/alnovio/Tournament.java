/*
 * Full tournament description, parsed from the message under a prefix such as Tournament3, with
 * its end time shifted by the server delta held in the slot config. The base constructor reads the
 * type id first, and an id of -1 marks a placeholder that stops parsing. The slot group is read
 * next and must contain the slot named by InitialThemeId; if it does not, the error is logged and
 * a ProtocolException is rethrown unchecked. Later, updateFrom copies only the prize pool from a
 * lighter TournamentBase update.
 */
package alnovio;

import com.telletia.slotmachines.application.SlotMachinesApplication;

import java.util.ArrayList;

public class Tournament extends TournamentBase
{
    private String name;

    private long endTime;
    private long lastCallTime;
    private long lockTime;
    private int entryFee;
    private boolean recommended;
    private String prizePoolBgImageUrl;

    private String infoIconUrl, infoMessage, background;
    private String moreItemsDefaultImageUrl, moreItemsPressedImageUrl;
    private String initialThemeId;
    private ArrayList<SlotInfo> slots;
    private SlotInfo initialSlot;
    private boolean isPlayerRegistered;
    private boolean isOpen;

    public Tournament(ProtocolMessage message, String prefix)
    {
        super(message, prefix);
        // Returning early leaves the strings and slots null and the numbers zero, so callers check
        // isNoType before using these fields.
        if (isNoType())
        {
            return;
        }
        // The prefix has no trailing dot here, so each key starts with one, for example
        // Tournament3.IsOpen.
        isOpen = message.getBoolean(prefix + ".IsOpen", true);
        name = message.getString(prefix + ".Name", true);
        initialThemeId = message.getString(prefix + ".InitialThemeId", true);
        // The server delta is added to EndTime, so a value of 1000 with a delta of 50 gives 1050.
        // TournamentListResponse hands the server time to the config before it builds its
        // tournaments.
        endTime = message.getLong(prefix + ".EndTime", true) + SlotMachinesApplication.getSlotsInstance().getSlotConfig().getServerDeltaTime();
        // An absent last-call time is stored as -2.
        lastCallTime = message.getLong(prefix + ".LastCallTime", false, -2L);
        lockTime = message.getLong(prefix + ".LockTime", true);

        infoIconUrl = message.getString(prefix + ".InfoIconUrl", false, null);
        infoMessage = message.getString(prefix + ".InfoMessage", false, null);
        moreItemsDefaultImageUrl = message.getString(prefix + ".MoreItemsBtnDefaultImageUrl", false);
        moreItemsPressedImageUrl = message.getString(prefix + ".MoreItemsBtnPressedImageUrl", false);
        isPlayerRegistered = message.getBoolean(prefix + ".IsPlayerRegistered", true);
        background = message.getString(prefix + ".TournamentBackground", false);
        entryFee = message.getInt(prefix + ".EntryFee", false, 0);
        recommended = message.getBoolean(prefix + ".Recommended", false, false);
        prizePoolBgImageUrl = message.getString(prefix + ".PrizePoolBgImageUrl", false);

        // After this step, the count is read from Tournament3.SlotGroup.Slot.~Count and the first
        // slot from keys under Tournament3.SlotGroup.Slot0.
        prefix += ".SlotGroup.";
        int slotCount = message.getInt(prefix + "Slot." + "~Count", true);
        if (slotCount > 0)
        {
            slots = new ArrayList<SlotInfo>(slotCount);
            for (int i = 0; i < slotCount; ++i)
            {

                SlotInfo slot = new SlotInfo(message, prefix + "Slot" + i + ".");
                // If several slots share the initial theme id, the last one becomes initialSlot.
                if (slot.slotId.equals(initialThemeId))
                {
                    initialSlot = slot;
                }
                slots.add(slot);
            }
            // This check runs only when the group has slots; an empty group leaves slots and
            // initialSlot null without error.
            if (initialSlot == null)
            {
            	ProtocolException exp =  new ProtocolException("Can't find initial Slot "+ initialThemeId +" in tournament " + typeId + " slot group");
            	SlotMachinesApplication.getSlotsInstance().logError(exp.getMessage() + "Tournament Data: " + this.toString());
                // sneakyThrow lets the checked ProtocolException leave a constructor that declares
                // no throws clause.
                throw sneakyThrow(exp);
            }
        }
    }

    public void updateFrom(TournamentBase tourn)
    {
        // Only the prize pool is refreshed; the player count and every other field keep their
        // parsed values.
        prizePool = tourn.prizePool;
    }

    public String getBackground()
    {
        return background;
    }

    public long getEndTime()
    {
        return endTime;
    }
    public long getLastCallTime()
    {
        return lastCallTime;
    }
    public long getLockTime()
    {
        return lockTime;
    }
    public ArrayList<SlotInfo> getSlots()
    {
        return slots;
    }

    public String getInfoIconUrl()
    {
        return infoIconUrl;
    }

    public String getInfoMessage()
    {
        return infoMessage;
    }

    public String getMoreItemsPressedImageUrl()
    {
        return moreItemsPressedImageUrl;
    }

    public String getMoreItemsDefaultImageUrl()
    {
        return moreItemsDefaultImageUrl;
    }

    public SlotInfo getInitialSlot()
    {
        return initialSlot;
    }

    public boolean isPlayerRegistered()
    {
        return isPlayerRegistered;
    }

    public boolean isOpen()
    {
        return isOpen;
    }

    public boolean isRecommended()
    {
        return recommended;
    }
    
    public int getEntryFee()
    {
        return entryFee;
    }
    
    public String getPrizePoolBgImageUrl()
    {
        return prizePoolBgImageUrl;
    }
    @Override
    protected BillingEventType defaultType()
    {
        return ServerCommand.SINGLE_TOURNAMENT;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to T is erased, so the original exception is thrown unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

}
