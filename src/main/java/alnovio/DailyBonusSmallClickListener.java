package alnovio;

import android.view.View;

import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.activities.SlotDailyBonusActivity;

public class DailyBonusSmallClickListener implements View.OnClickListener {
    final SlotDailyBonusActivity activity;

    public DailyBonusSmallClickListener(SlotDailyBonusActivity slotDailyBonusActivity) {
        this.activity = slotDailyBonusActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Request type 1000 (e-mail) tells this button apart from the large one (1001, SMS). Both ask
        // for the invitation, which the activity sends.
        SlotDailyBonusActivity.setRequestType(this.activity, 1000);
        BaseApplication.getInstance().getDataStore().requestFriendsInvitation(1);
    }
}
