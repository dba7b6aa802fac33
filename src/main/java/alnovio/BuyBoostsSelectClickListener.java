/*
 * Click listener bound to one slot position on the boost purchase screen; a click passes that
 * fixed position to the activity's selectSlot.
 */
package alnovio;

import android.view.View;

import com.telletia.slotmachines.activities.payments.SlotMachinesBuyBoostsActivity;

public class BuyBoostsSelectClickListener implements View.OnClickListener{
    final SlotMachinesBuyBoostsActivity activity;
    int position;

    public BuyBoostsSelectClickListener(SlotMachinesBuyBoostsActivity activity, int position){
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        SlotMachinesBuyBoostsActivity.selectSlot(activity, this.position);
    }
}
