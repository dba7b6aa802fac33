/*
 * Extends login element parsing so that the mini-game state in the message replaces the mini-game
 * data stored in the slot config.
 */
package alnovio;

import com.telletia.slotmachines.application.SlotMachinesApplication;

import java.util.List;

public class MiniGameDataHandler extends LoginElementsFactory {

    @Override
    protected void addExtra(List<BatchItem> list, ProtocolMessage message, String actionPrefix)
    {
        super.addExtra(list, message, actionPrefix);

        SlotMachinesApplication app = SlotMachinesApplication.getSlotsInstance();

        long nextClaimTime = message.getLong("MiniGameData.NextClaimTime", true);
        long freeRoundCount = message.getLong("MiniGameData.FreeRoundsCount", false, 0L);

        // The reset runs first, so old mini-game data is cleared before the new next-claim time
        // and free-round count (0 when absent) are stored.
        app.getSlotConfig().resetMiniGameData();
        app.getSlotConfig().setNextClaimTime(Long.valueOf(nextClaimTime));
        app.getSlotConfig().setFreeRoundsCount(freeRoundCount);
    }
}
