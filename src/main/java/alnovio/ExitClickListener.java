/*
 * On click, asks the slot data store to show its box popup and then finishes the daily-bonus
 * activity; the popup call comes first, while the activity is still running, since finish only
 * schedules the activity's teardown.
 */
package alnovio;

import android.view.View;

import com.telletia.slotmachines.activities.SlotDailyBonusActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;

public class ExitClickListener implements View.OnClickListener {
    final SlotDailyBonusActivity activity;

    public ExitClickListener(SlotDailyBonusActivity slotDailyBonusActivity) {
        this.activity = slotDailyBonusActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        SlotMachinesApplication.getSlotsInstance().getSlotDataStore().showBoxPopup();
        this.activity.finish();
    }
}
