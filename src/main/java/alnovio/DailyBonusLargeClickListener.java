package alnovio;

import android.view.View;

import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.activities.SlotDailyBonusActivity;

public class DailyBonusLargeClickListener implements View.OnClickListener {
    final SlotDailyBonusActivity activity;

    public DailyBonusLargeClickListener(SlotDailyBonusActivity slotDailyBonusActivity) {
        this.activity = slotDailyBonusActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Request type 1001 (SMS) tells this button apart from the small one (1000, e-mail). Both ask
        // for the invitation, which the activity sends.
        SlotDailyBonusActivity.setRequestType(this.activity, 1001);
        BaseApplication.getInstance().getDataStore().requestFriendsInvitation(1);
    }
}
