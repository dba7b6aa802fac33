/*
 * Sends a click on the boost purchase screen's back control through the activity's onBackPressed,
 * so it behaves like the hardware back path.
 */
package alnovio;

import android.view.View;

import com.telletia.slotmachines.activities.payments.SlotMachinesBuyBoostsActivity;

public class BuyBoostsBackClickListener implements View.OnClickListener{
    final SlotMachinesBuyBoostsActivity activity;
    public BuyBoostsBackClickListener(SlotMachinesBuyBoostsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
