/*
 * Loader subclass that handles two server message types itself and hands every other message to
 * Loader.onUpdate. Saved data that names a table and a tournament type routes to screen 104 with a
 * cleared stack when the current screen is not a GameActivity. Table data for a slot other than
 * the loaded session's opens screen 100 to load it. Table data for the loaded slot stores the
 * message, applies its bet limits, packs theme, bonus striker and session data into the saved
 * state and routes to screen 4.
 */
package alnovio;

import android.os.Bundle;
import android.widget.Button;

import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.activities.GameActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;

public class ServerMessageHandler extends Loader {
    public ServerMessageHandler(ScreenHost screenHost) {
        super(screenHost);
    }

    @Override // alnovio.Loader
    protected Button findBackButton() {
        return (Button) this.activity.getHostActivity().findViewById(ViewIds.backButton);
    }

    @Override // alnovio.Loader
    public void onUpdate(Message2 message) {
        BillingEventType type = message.getType();
        // Only types whose code equals ColorIds2.colorB reach the switch, which casts them to
        // ServerMessageType, so any type carrying that code must be of that enum or the cast
        // throws.
        if (type.getCode() != ColorIds2.colorB) {
            super.onUpdate(message);
        } else {
            switch ((ServerMessageType) type) {
                case SERVER_SAVED_DATA:
                    ServerSavedData serverSavedData = (ServerSavedData) message;
                    ProtocolMessage protocolMessage = serverSavedData.savedData;
                    try {
                        String string = protocolMessage.getString("TableId", false);
                        int i = protocolMessage.getInt("TournamentTypeId", false, -1);
                        // Routing needs a non-null table id, a tournament type other than the -1
                        // default passed to getInt, and a current screen that is not a
                        // GameActivity; otherwise the message is consumed without effect.
                        if (string != null && i != -1 && !(this.activity instanceof GameActivity)) {
                            ScreenParamsBuilder builder = ScreenRouter.createBuilder(this.activity, 104);
                            Bundle bundle = new Bundle();
                            // The id read under TableId is passed on under the key SlotId.
                            bundle.putString("SlotId", string);
                            bundle.putInt("TournamentTypeId", i);
                            bundle.putBoolean("FromSavedData", true);
                            builder.addExtras(bundle);
                            builder.applyClearStack();
                            this.activity.registerHandler(builder.build());
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        AppLog.log(this, e);
                        return;
                    }
                default:
                    super.onUpdate(message);
                    return;
                case TABLE_DATA:
                    TableDataMessage tableDataMessage = (TableDataMessage) message;
                    // A table whose slot the lobby has not loaded, or has another slot loaded (a friend's, joined from
                    // the social centre, or a saved one at the start): the slot selection screen loads that slot and
                    // seats the player there.
                    SlotWorldLoadTask loaded = SlotMachinesApplication.getSlotsInstance().getCurrentSession();
                    // A null session or a different slot id sends only the slot id to screen 100,
                    // without clearing the stack, and stops there; the table data is not stored.
                    if (loaded == null || !tableDataMessage.slotId.equals(loaded.getSlotId())) {
                        ScreenParamsBuilder lobby = ScreenRouter.createBuilder(this.activity, 100);
                        Bundle slot = new Bundle();
                        slot.putString("SlotId", tableDataMessage.slotId);
                        lobby.addExtras(slot);
                        this.activity.registerHandler(lobby.build());
                        return;
                    }
                    SlotFunnelTracker.reportSlotStep(32, tableDataMessage.themeId);
                    BaseApplication.putSharedValue("TableData", message);
                    BaseApplication.getInstance().getConfig().setBetSettings(tableDataMessage.tableSettings.minBet, tableDataMessage.tableSettings.maxBet, tableDataMessage.tableSettings.defaultBet, tableDataMessage.tableSettings.betStep);
                    setSuspended(false);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("Extra Theme Id", tableDataMessage.themeId);
                    bundle2.putString("Extra Theme Url", tableDataMessage.themeUrl);
                    bundle2.putInt("Extra Slot Type", tableDataMessage.slotType);
                    bundle2.putBoolean("Bonus Striker Active", tableDataMessage.bonusStrikerActive);
                    // Icons are stored as a count plus one key per index: two icons give Bonus
                    // Striker Icon Count 2, Bonus Striker Icon 0 and Bonus Striker Icon 1. With
                    // the striker off, neither the count nor any icon key is written.
                    if (tableDataMessage.bonusStrikerActive) {
                        bundle2.putInt("Bonus Striker Icon Count", tableDataMessage.bonusStrikerIcons.length);
                        for (int i2 = 0; i2 < tableDataMessage.bonusStrikerIcons.length; i2++) {
                            bundle2.putString("Bonus Striker Icon " + i2, tableDataMessage.bonusStrikerIcons[i2]);
                        }
                    }
                    SlotWorldLoadTask currentSession = SlotMachinesApplication.getSlotsInstance().getCurrentSession();
                    // getData is read before resetState is called on the same session, so the
                    // bundle gets what getData returned before the reset.
                    bundle2.putSerializable("GameData", currentSession.getData());
                    currentSession.resetState();
                    SlotMachinesApplication.getSlotsInstance().setSavedState(bundle2);
                    // Screen 4 is built with no extras; the theme and game data reach it through
                    // the saved state set just above.
                    this.activity.registerHandler(ScreenRouter.createBuilder(this.activity, 4).build());
                    return;
            }
        }
    }
}
