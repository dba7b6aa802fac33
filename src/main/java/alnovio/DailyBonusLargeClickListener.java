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
        // Request type 1001 tells this button apart from the small one (1000). Both set primary
        // index 1.
        SlotDailyBonusActivity.setRequestType(this.activity, 1001);
        BaseApplication.getInstance().getConfig().setPrimaryIndex(1);
    }
}
