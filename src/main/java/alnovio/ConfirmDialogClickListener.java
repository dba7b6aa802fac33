/*
 * On confirm, sends a player request for the callback's id with arguments 2 and true. It then
 * closes the confirm dialog and, if one was set, its parent dialog.
 */
package alnovio;

import android.view.View;

import com.telletia.slotmachines.application.SlotMachinesApplication;

class ConfirmDialogClickListener implements View.OnClickListener {

    final ConfirmDialog dialog;
    ConfirmDialogClickListener(ConfirmDialog _dialog)
    {
        dialog = _dialog;
    }

    @Override
    public void onClick(View v) {
        SlotMachinesApplication.getSlotsInstance().getSlotDataStore().sendPlayerRequest(dialog.callback.id,2,true);
        dialog.dismiss();
        if(dialog.parentDialog != null)
            dialog.parentDialog.dismiss();
    }
}
