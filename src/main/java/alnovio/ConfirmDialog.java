/*
 * Confirmation popup for a player action. It inflates its layout and fills the message and both
 * button labels from slot config strings. It wires the left button to ConfirmDialogClickListener
 * and the right button to CancelClickListener. On each resume it sets the window width from the
 * screen-resolution class. The caller must call setCallback before the confirm button can be
 * pressed, because the confirm listener reads the callback's id. parentDialog is optional; when it
 * is set, confirming closes it as well.
 */
package alnovio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.application.SlotMachinesApplication;

public class ConfirmDialog extends BaseDialogFragment {

    PlayerSearchResultDialog parentDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Layouts.confirmation_popup, container, false);
        return view;
    }

    @Override
    protected void initViews(View view) {
        TextView errorMessageLabel = (TextView) view.findViewById(ViewIds.confirm_message);

        Button btnConfirm = (Button) view.findViewById(ViewIds.confirm_left_button);
        Button btnCancel = (Button) view.findViewById(ViewIds.confirm_right_button);

        // All three visible strings come from config keys, so the wording can change without
        // touching the layout.
        GameSettings2 askData = SlotMachinesApplication.getSlotsInstance().getSlotConfig();
        errorMessageLabel.setText(askData.getString("CONFIRMATION_POPUP_MESSAGE"));

        btnConfirm.setText(askData.getString("CONFIRMATION_POPUP_LEFT_BUTTON"));
        btnConfirm.setOnClickListener(new ConfirmDialogClickListener(this));

        btnCancel.setText(askData.getString("CONFIRMATION_POPUP_RIGHT_BUTTON"));
        btnCancel.setOnClickListener(new CancelClickListener(this));
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        ResourceManager display=BaseApplication.getInstance().getRenderer();
        ScreenResolution sz=display.getScreenRes();

        // Width is a fraction of the renderer width: 95% on LARGE, 80% on X_LARGE and XX_LARGE,
        // and 70% on WUXGA, WQXGA and anything else. For example, 1920 px on X_LARGE gives
        // round(1536.0) = 1536.
        int width=0;

        switch (sz)
        {
            case LARGE:
                width=Math.round(display.getWidth()*0.95f);
                break;
            case X_LARGE:
                width=Math.round(display.getWidth()*0.80f);
                break;
            case XX_LARGE:
                width=Math.round(display.getWidth()*0.80f);
                break;
            case WUXGA:
                width=Math.round(display.getWidth()*0.70f);
                break;
            case WQXGA:
                width=Math.round(display.getWidth()*0.70f);
                break;
            default:
                width=Math.round(display.getWidth()*0.70f);
                break;
        }

        // Height stays WRAP_CONTENT, so the popup grows with its message text.
        getDialog().getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Read by ConfirmDialogClickListener for the player id; it stays null until setCallback is
     * called.
     */
    PlayerInfoData callback;

    public void setCallback(PlayerInfoData callback) {
        this.callback = callback;
    }

    public void setParentDialog(PlayerSearchResultDialog parentDialog)
    {
        this.parentDialog = parentDialog;
    }
}
