/*
 * Supplies the rows of the payment method grid: one per entry in the grid view's payment list,
 * each with an icon, a translated label and a trailing arrow. Rows are recycled through a
 * PaymentMethodItemHolder kept as the view tag. Scaled icons are cached per position in the grid
 * view's array so each is decoded once. The arrow is decoded again on every bind.
 */
package alnovio;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.activities.payments.SlotMachinesPaymentMethodGridView;

public class PaymentMethodGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    final SlotMachinesPaymentMethodGridView gridView;
    private Context context;

    public PaymentMethodGridAdapter(SlotMachinesPaymentMethodGridView arg2, Context context) {
        this.gridView = arg2;
        this.context = context;
        // In edit mode no inflater is made, and getView inflates new rows only through it.
        if (!arg2.isInEditMode()) {

            this.inflater = LayoutInflater.from(this.context);
        }
    }

    @Override
    public int getCount() {
        // Zero while the grid has no activity or no payment list, so the grid shows no rows.
        return this.gridView.activity == null || SlotMachinesPaymentMethodGridView.getPayments(this.gridView) == null ? 0 : SlotMachinesPaymentMethodGridView
                .getPayments(this.gridView).size();
    }

    @Override
    public Object getItem(int arg1) {
        // Items are identified by position alone, so the index comes back rather than the payment.
        return arg1;
    }

    @Override
    public long getItemId(int arg2) {
        return arg2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg5) {
        PaymentMethodItemHolder holder;
        // Rows are built only when there is no reusable view with a holder; a recycled view keeps
        // its holder and is rebound to the payment at this position.
        if (convertView == null || convertView.getTag() == null) {
            convertView = this.inflater.inflate(LayoutIds.paymentMethodItem, null);
            holder = new PaymentMethodItemHolder(this.gridView);
            holder.rowLayout = (RelativeLayout) convertView.findViewById(ViewIds.paymentMethodRow);
            holder.iconImage = (ImageView) convertView.findViewById(ViewIds.paymentMethodIcon);
            holder.labelText = (TextView) convertView.findViewById(ViewIds.paymentMethodLabel);


            // Rows fill the width (-1 is MATCH_PARENT) at the grid's row height and take the grid
            // spacing as bottom padding; drawable 0 is the unpressed background.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(-1, SlotMachinesPaymentMethodGridView.getRowHeight(this.gridView));
            holder.rowLayout.setLayoutParams(params);
            holder.rowLayout.setBackgroundDrawable(SlotMachinesPaymentMethodGridView.getIconDrawables(this.gridView)[0]);
            holder.rowLayout.setPadding(0, 0, 0, SlotMachinesPaymentMethodGridView.getSpacing(this.gridView));

            convertView.setTag(holder);

        } else {
            holder = (PaymentMethodItemHolder) convertView.getTag();
        }

            BaseDataStore config = BaseApplication.getInstance().getConfig();

            String paymentText = "";


            // The payment id picks both the label key and the icon for ids 1, 2 and 4; any other
            // id gets an empty label and icon 0, which skips the icon below.
            int iconRes = ((PaymentMethod) SlotMachinesPaymentMethodGridView.getPayments(this.gridView).get(position)).getId();
            switch(iconRes) {
                case 1: {
                    paymentText = config.translate("PAYPAL_PAY");
                    iconRes = Dimens.paypalIcon;
                    break;
                }
                case 2: {
                    paymentText = config.translate("CREDIT_PAY");
                    iconRes = Dimens.creditCardIcon;
                    break;
                }
                case 4: {
                    paymentText = config.translate("GOOGLE_IN_APP_PAY");
                    iconRes = Dimens.googlePlayIcon;
                    break;
                }
                default: {
                    paymentText = "";
                    iconRes = 0;
                }
            }

            // Set on every bind, so a recycled row acts for its new payment.
            convertView.setOnTouchListener(this.gridView.createPaymentView((PaymentMethod) SlotMachinesPaymentMethodGridView.getPayments(this.gridView).get(position)));
            // A known icon whose position lies past the end of the cache array is shown as no
            // image, the same as an unknown id.
            if((iconRes != 0) && (position < SlotMachinesPaymentMethodGridView.getCachedDrawables(this.gridView).length)) {
                if(SlotMachinesPaymentMethodGridView.getCachedDrawables(this.gridView)[position] == null) {
                    // On a cache miss the icon width is scaled to the row height, stored on the
                    // grid, then used for decoding; a cached entry is never rebuilt, even if the
                    // row height changes.
                    SlotMachinesPaymentMethodGridView.setIconSize(this.gridView, BitmapUtils.computeScaledSizeFromResource(this.gridView.getResources(),
                            true,
                            iconRes,
                            SlotMachinesPaymentMethodGridView.getRowHeight(this.gridView)));
                    SlotMachinesPaymentMethodGridView.getCachedDrawables(this.gridView)[position] = BitmapUtils.decodeScaledDrawable(this.gridView
                            .getResources(), iconRes, SlotMachinesPaymentMethodGridView.getIconSize(this.gridView), SlotMachinesPaymentMethodGridView.getRowHeight(this.gridView));
                }

                holder.iconImage.setImageDrawable(SlotMachinesPaymentMethodGridView.getCachedDrawables(this.gridView)[position]);
            } else {
                // Cleared so that a recycled row does not keep the previous payment's icon.
                holder.iconImage.setImageDrawable(null);
            }

            // The position parameter is reused to hold the arrow width scaled from the text size;
            // the arrow is decoded at that width and the grid's inner size.
            position = BitmapUtils.computeScaledSizeFromResource(this.gridView.getResources(), true, Dimens.arrowIcon,
                    SlotMachinesPaymentMethodGridView.getTextSize(this.gridView));
            BitmapDrawable arrow = BitmapUtils.decodeScaledDrawable(this.gridView.getResources(), Dimens.arrowIcon, position,
                    SlotMachinesPaymentMethodGridView.getInnerSize(this.gridView));
            holder.labelText.setText(paymentText);
            // Flag 1 is anti-aliasing, and this call replaces any other paint flags.
            holder.labelText.setPaintFlags(1);
            // Unit 0 is pixels, so the grid's text size is applied as raw pixels.
            holder.labelText.setTextSize(0, ((float)SlotMachinesPaymentMethodGridView.getTextSize(this.gridView)));
            holder.labelText.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
            // Only when the label is not VISIBLE (0) is the icon centred in its row (rule 13) and
            // pushed down by the grid spacing.
            if(holder.labelText.getVisibility() != 0) {
                RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(-2, -2);
                layout.addRule(13);
                holder.iconImage.setLayoutParams(layout);
                holder.iconImage.setPadding(0, SlotMachinesPaymentMethodGridView.getSpacing(this.gridView), 0, 0);
            }

        return convertView;
    }
}
