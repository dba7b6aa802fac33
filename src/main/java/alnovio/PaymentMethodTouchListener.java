/*
 * Gives a payment grid row pressed feedback and selects its payment on release. A down event shows
 * the grid's second background drawable. An up event restores the first and calls
 * selectPaymentMethod. A cancel restores the first without selecting.
 */
package alnovio;

import android.view.MotionEvent;
import android.view.View;

import com.telletia.slotmachines.activities.payments.SlotMachinesPaymentMethodGridView;

public class PaymentMethodTouchListener implements View.OnTouchListener {
    final SlotMachinesPaymentMethodGridView gridView;
    PaymentMethod paymentMethod;

    public PaymentMethodTouchListener(SlotMachinesPaymentMethodGridView arg1, PaymentMethod arg2) {
        this.gridView = arg1;
        this.paymentMethod = arg2;
    }

    @Override
    public boolean onTouch(View view, MotionEvent e) {
        boolean ret = true;
        // Action codes are 0 down, 1 up and 3 cancel; moves and any other action change nothing.
        switch(e.getAction()) {
            case 0: {
                ((PaymentMethodItemHolder)view.getTag()).rowLayout.setBackgroundDrawable(SlotMachinesPaymentMethodGridView.getIconDrawables(this.gridView)[1]);
                break;
            }
            case 1: {
                ((PaymentMethodItemHolder)view.getTag()).rowLayout.setBackgroundDrawable(SlotMachinesPaymentMethodGridView.getIconDrawables(this.gridView)[0]);
                this.gridView.activity.selectPaymentMethod(this.paymentMethod);
                break;
            }
            case 3: {
                ((PaymentMethodItemHolder)view.getTag()).rowLayout.setBackgroundDrawable(SlotMachinesPaymentMethodGridView.getIconDrawables(this.gridView)[0]);
                break;
            }
            default: {
                break;
            }
        }

        // Always true, so this listener consumes every touch event on the row.
        return ret;
    }
}
