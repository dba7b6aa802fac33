/*
 * Click listener for one option row on the boost screen. It takes the option at its fixed position
 * within the currently focused slot's list and passes it to selectBundle.
 */
package alnovio;

import android.view.View;

import com.telletia.slotmachines.activities.payments.SlotMachinesBuyBoostsActivity;

public class BuyBoostsItemClickListener implements View.OnClickListener{
    final SlotMachinesBuyBoostsActivity activity;
    int position = -1;
    public BuyBoostsItemClickListener(SlotMachinesBuyBoostsActivity activity, int arg4){
        this.activity = activity;
        this.position = arg4;
    }

    @Override
    public void onClick(View view) {

        // The lookup runs on each click, so it uses whichever slot is focused at that moment.
        PaymentOption paymentOption = this.activity.slotsByAsset.get(this.activity.assetSlots[SlotMachinesBuyBoostsActivity.getFocusedIndex(activity)].id).items.get(position);
        SlotMachinesBuyBoostsActivity.selectBundle(activity, paymentOption);
    }
}
