/*
 * Handles the send button by sending the fragment's selected gift to every friend currently
 * selected in its adapter, then clearing the selection and hiding the button.
 */
package alnovio;

import android.view.View;

import com.telletia.slotmachines.application.SlotMachinesApplication;

import java.util.Hashtable;
import java.util.Set;

class GiftSendClickListener implements View.OnClickListener
{
	final GiftSendFragment fragment;
	
	GiftSendClickListener(GiftSendFragment instance)
	{
		fragment = instance;
	}

	@Override
	public void onClick(View v)
	{
		Hashtable<String, Boolean> selections = fragment.friendsAdapter.getSelections();
		if(selections.size() > 0)
		{
			// Comma-separated list of the selected receivers
			String receiversList = "";
			Set<String> receivers = selections.keySet();
			for(String receiver : receivers)
			{
				receiversList += receiver + ",";
				fragment.giftManager.markSeen(receiver);
			}
			// Drops the trailing comma, so "a,b," becomes "a,b"; the size check above ensures at
			// least one receiver.
			receiversList = receiversList.substring(0, receiversList.length() - 1);
			selections.clear();
			SlotMachinesApplication.getSlotsInstance().getSlotDataStore().sendGifts(receiversList, fragment.selectedGiftId, null);
			fragment.friendsAdapter.notifyDataSetChanged();
			fragment.sendButton.setVisibility(View.GONE);
		}
	}
}
