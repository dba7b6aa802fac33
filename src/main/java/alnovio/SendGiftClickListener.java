/*
 * Click handler for one gift icon. When the dialog has a recipient, it sends that player's id and
 * this gift's id to the data store and closes the dialog.
 */
package alnovio;

import android.view.View;

import com.telletia.slotmachines.application.SlotMachinesApplication;

class SendGiftClickListener implements View.OnClickListener
{
	final SendGiftDialog dialog;
	private int giftId;
	
	public SendGiftClickListener(SendGiftDialog sendGiftDialog, int id) {
		this.dialog = sendGiftDialog;
		giftId = id;
	}

	@Override
	public void onClick(View v) 
	{
		// With no recipient set, the tap does nothing and the dialog stays open.
		if(dialog.listener != null)
		{
			SlotMachinesApplication.getSlotsInstance().getSlotDataStore().sendStringIntString(dialog.listener.id, giftId, null);
			dialog.dismiss();			
		}

	}

}
