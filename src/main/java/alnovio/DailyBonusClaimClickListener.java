/*
 * Click handler holding a daily-bonus activity; each click passes that activity to the static
 * SlotDailyBonusActivity.hideBonusesFor, and the handler keeps no other state.
 */
package alnovio;

import android.view.View;

import com.telletia.slotmachines.activities.SlotDailyBonusActivity;

public class DailyBonusClaimClickListener implements View.OnClickListener {
    final SlotDailyBonusActivity activity;

    public DailyBonusClaimClickListener(SlotDailyBonusActivity slotDailyBonusActivity) {
        this.activity = slotDailyBonusActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        SlotDailyBonusActivity.hideBonusesFor(this.activity);
    }
}
