/*
 * Holds the views of one payment row on the payment screen together with the option that row
 * shows. Most fields are private and reached only through static get and set pairs that take the
 * holder as their first argument. detailRow, radioButton and statusText are package fields read
 * directly, as PaymentMethodCheckListener does when the selected row changes. The holder has no
 * logic of its own.
 */
package alnovio;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telletia.slotmachines.activities.payments.SlotMachinesPaymentActivity;

public class PaymentMethodViewHolder {
    /**
     * Shown only on the selected row, and read through getBadgeView.
     */
    private View badgeView;
    private View checkMark;
    final SlotMachinesPaymentActivity activity;
    /**
     * The option this row stands for; PaymentMethodSelectListener passes it to bindPayment.
     */
    public PaymentOption paymentMethod;
    /**
     * Set through setDetailRow and read directly, with no getter.
     */
    View detailRow;
    private View highlightView;
    private TextView nameText;
    private TextView amountText;
    /**
     * On selection changes the fee, total and status texts take the sub-text colours, while the
     * name and amount take the main colours.
     */
    private TextView feeText;
    private TextView totalText;
    private ImageView logoImage;
    private Button actionButton;
    /**
     * Has a setter but no getter, so it is read directly within the package.
     */
    RadioButton radioButton;
    /**
     * Read either through getCaptionText or directly, and set by setStatusText.
     */
    TextView statusText;

    /**
     * Keeps only the activity; the public constructor ignores its second argument and delegates
     * here.
     */
    private PaymentMethodViewHolder(SlotMachinesPaymentActivity arg1) {
        this.activity = arg1;
    }

    public PaymentMethodViewHolder(SlotMachinesPaymentActivity arg1, PaymentMethodViewHolder other) {
        this(arg1);
    }

    /**
     * Selection changes go through radioButton, not this view.
     */
    public static void setCheckMark(PaymentMethodViewHolder arg0, View arg1) {
        arg0.checkMark = arg1;
    }

    public static View getCheckMark(PaymentMethodViewHolder arg0) {
        return arg0.checkMark;
    }

    public static void setHighlightView(PaymentMethodViewHolder holder, View arg1) {
        holder.highlightView = arg1;
    }

    public static View getHighlightView(PaymentMethodViewHolder holder) {
        return holder.highlightView;
    }

    public static void setDetailRow(PaymentMethodViewHolder holder, View arg1) {
        holder.detailRow = arg1;
    }

    public static View getBadgeView(PaymentMethodViewHolder holder) {
        return holder.badgeView;
    }

    public static void setBadgeView(PaymentMethodViewHolder holder, View arg1) {
        holder.badgeView = arg1;
    }

    public static void setRadioButton(PaymentMethodViewHolder holder, RadioButton arg1) {
        holder.radioButton = arg1;
    }

    public static void setActionButton(PaymentMethodViewHolder holder, Button arg1) {
        holder.actionButton = arg1;
    }

    public static Button getActionButton(PaymentMethodViewHolder arg0) {
        return arg0.actionButton;
    }

    public static void setNameText(PaymentMethodViewHolder holder, TextView arg1) {
        holder.nameText = arg1;
    }

    public static TextView getNameText(PaymentMethodViewHolder arg0) {
        return arg0.nameText;
    }

    public static void setAmountText(PaymentMethodViewHolder holder, TextView arg1) {
        holder.amountText = arg1;
    }

    public static TextView getAmountText(PaymentMethodViewHolder holder) {
        return holder.amountText;
    }

    public static void setFeeText(PaymentMethodViewHolder holder, TextView arg1) {
        holder.feeText = arg1;
    }

    public static TextView getFeeText(PaymentMethodViewHolder holder) {
        return holder.feeText;
    }

    public static void setTotalText(PaymentMethodViewHolder holder, TextView arg1) {
        holder.totalText = arg1;
    }

    public static TextView getTotalText(PaymentMethodViewHolder arg0) {
        return arg0.totalText;
    }

    /**
     * The caption under the row's total is its status text.
     */
    public static TextView getCaptionText(PaymentMethodViewHolder holder) {
        return holder.statusText;
    }

    public static void setStatusText(PaymentMethodViewHolder holder, TextView arg1) {
        holder.statusText = arg1;
    }

    public static void setLogoImage(PaymentMethodViewHolder holder, ImageView arg1) {
        holder.logoImage = arg1;
    }

    public static ImageView getLogoImage(PaymentMethodViewHolder holder) {
        return holder.logoImage;
    }
}
