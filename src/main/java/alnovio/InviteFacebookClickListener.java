/*
 * On click, reads the configured text for SOCIAL_MENU_INVITE_FACEBOOK_TITLE and passes it with the
 * daily-bonus activity to InviteHelper.showInvite; the text is looked up again on each click.
 */
package alnovio;

import android.view.View;

import com.telletia.slotmachines.activities.SlotDailyBonusActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;

public class InviteFacebookClickListener implements View.OnClickListener {
    final SlotDailyBonusActivity activity;

    public InviteFacebookClickListener(SlotDailyBonusActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        InviteHelper.showInvite(this.activity, SlotMachinesApplication.getSlotsInstance().getSlotConfig().getText("SOCIAL_MENU_INVITE_FACEBOOK_TITLE"));
    }
}
