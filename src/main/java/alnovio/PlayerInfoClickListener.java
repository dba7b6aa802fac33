/*
 * Opens a player's profile on click. It records the row position as the fragment's selected index,
 * then asks the slot data store to show the conversation's buddy.
 */
package alnovio;

import android.view.View;

import com.telletia.slotmachines.application.SlotMachinesApplication;

class PlayerInfoClickListener implements View.OnClickListener {

	final GiftMessagesAdapter	adapter;

	private final Conversation	item;
	private final int			position;

	PlayerInfoClickListener(GiftMessagesAdapter adapter, int index, Conversation i) {
		this.adapter = adapter;
		position = index;
		item = i;

	}

	@Override
	public void onClick(View v) {
		adapter.fragment.setSelectedIndex(position);

		SlotMachinesApplication.getSlotsInstance().getSlotDataStore().showPlayer(item.buddyId);

	}

}
