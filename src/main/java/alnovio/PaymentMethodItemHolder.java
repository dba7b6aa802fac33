/*
 * Per-row view references for the payment method grid, stored as each row's tag so that recycled
 * rows skip repeated view lookups.
 */
package alnovio;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.slotmachines.activities.payments.SlotMachinesPaymentMethodGridView;

public class PaymentMethodItemHolder {
    ImageView iconImage;
    TextView labelText;
    final SlotMachinesPaymentMethodGridView gridView;
    RelativeLayout rowLayout;

    PaymentMethodItemHolder(SlotMachinesPaymentMethodGridView arg1) {
        super();
        this.gridView = arg1;
    }
}
