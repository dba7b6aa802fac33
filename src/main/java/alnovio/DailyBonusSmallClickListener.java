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
        // Request type 1000 tells this button apart from the large one (1001). Both set primary
        // index 1.
        SlotDailyBonusActivity.setRequestType(this.activity, 1000);
        BaseApplication.getInstance().getConfig().setPrimaryIndex(1);
    }
}
