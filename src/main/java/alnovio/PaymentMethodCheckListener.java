/*
 * Makes one payment row the selected one, like a radio group. A click first returns the previously
 * selected row, if there is one, to the normal look: unchecked, detail row shown, badge hidden,
 * normal colours and a drop shadow on its texts. It then gives this row the selected look and
 * records it as the activity's current item. That current item is the only shared state, and it
 * changes last so the next click can undo this one.
 */
package alnovio;

import android.graphics.Color;
import android.view.View;

import com.telletia.slotmachines.activities.payments.SlotMachinesPaymentActivity;

public class PaymentMethodCheckListener implements View.OnClickListener {
    final SlotMachinesPaymentActivity activity;
    /**
     * The row this listener selects, fixed for the listener's lifetime.
     */
    PaymentMethodViewHolder holder;

    public PaymentMethodCheckListener(SlotMachinesPaymentActivity activity, PaymentMethodViewHolder holder) {
        this.activity = activity;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Null on the first selection, when there is no earlier row to reset.
        if(SlotMachinesPaymentActivity.getCurrentItem(activity) != null) {
            SlotMachinesPaymentActivity.getCurrentItem(activity).radioButton.setChecked(false);
            SlotMachinesPaymentActivity.getCurrentItem(activity).detailRow.setVisibility(View.VISIBLE);
            PaymentMethodViewHolder.getBadgeView(SlotMachinesPaymentActivity.getCurrentItem(activity)).setVisibility(View.INVISIBLE);
            PaymentMethodViewHolder.getAmountText(SlotMachinesPaymentActivity.getCurrentItem(activity)).setTextColor(activity.getResources().getColor(ColorIds.paymentTextNormal));
            PaymentMethodViewHolder.getNameText(SlotMachinesPaymentActivity.getCurrentItem(activity)).setTextColor(activity.getResources().getColor(ColorIds.paymentTextNormal));
            PaymentMethodViewHolder.getTotalText(SlotMachinesPaymentActivity.getCurrentItem(activity)).setTextColor(activity.getResources().getColor(ColorIds.paymentSubTextNormal));
            SlotMachinesPaymentActivity.getCurrentItem(activity).statusText.setTextColor(activity.getResources().getColor(ColorIds.paymentSubTextNormal));
            PaymentMethodViewHolder.getFeeText(SlotMachinesPaymentActivity.getCurrentItem(activity)).setTextColor(activity.getResources().getColor(ColorIds.paymentSubTextNormal));
            // Shadow radius 2 with offset 1,1 on each text of the deselected row; the selected
            // look below removes it with radius 0.
            PaymentMethodViewHolder.getAmountText(SlotMachinesPaymentActivity.getCurrentItem(activity)).setShadowLayer(2f, 1f, 1f, -16777216);
            PaymentMethodViewHolder.getNameText(SlotMachinesPaymentActivity.getCurrentItem(activity)).setShadowLayer(2f, 1f, 1f, -16777216);
            PaymentMethodViewHolder.getTotalText(SlotMachinesPaymentActivity.getCurrentItem(activity)).setShadowLayer(2f, 1f, 1f, -16777216);
            SlotMachinesPaymentActivity.getCurrentItem(activity).statusText.setShadowLayer(2f, 1f, 1f, -16777216);
            PaymentMethodViewHolder.getFeeText(SlotMachinesPaymentActivity.getCurrentItem(activity)).setShadowLayer(2f, 1f, 1f, -16777216);
        }

        // Applied after the reset, so clicking the row that is already selected leaves it
        // selected.
        this.holder.radioButton.setChecked(true);
        // The selected row hides its detail row, and deselected rows show theirs.
        this.holder.detailRow.setVisibility(View.INVISIBLE);
        PaymentMethodViewHolder.getBadgeView(this.holder).setVisibility(View.VISIBLE);
        PaymentMethodViewHolder.getAmountText(this.holder).setTextColor(activity.getResources().getColor(ColorIds.paymentTextSelected));
        PaymentMethodViewHolder.getNameText(this.holder).setTextColor(activity.getResources().getColor(ColorIds.paymentTextSelected));
        PaymentMethodViewHolder.getTotalText(this.holder).setTextColor(activity.getResources().getColor(ColorIds.paymentSubTextSelected));
        this.holder.statusText.setTextColor(activity.getResources().getColor(ColorIds.paymentSubTextSelected));
        PaymentMethodViewHolder.getFeeText(this.holder).setTextColor(activity.getResources().getColor(ColorIds.paymentSubTextSelected));
        PaymentMethodViewHolder.getAmountText(this.holder).setShadowLayer(0, 0, 0, Color.BLACK);
        PaymentMethodViewHolder.getNameText(this.holder).setShadowLayer(0, 0, 0, Color.BLACK);
        PaymentMethodViewHolder.getTotalText(this.holder).setShadowLayer(0, 0, 0, Color.BLACK);
        this.holder.statusText.setShadowLayer(0, 0, 0, Color.BLACK);
        PaymentMethodViewHolder.getFeeText(this.holder).setShadowLayer(0, 0, 0, Color.BLACK);

        // Recorded last, so the reset above always targets the row that was selected before this
        // click.
        SlotMachinesPaymentActivity.setCurrentItem(activity, this.holder);
    }
}
