/*
 * Handles taps on a paging button: it asks the slot data store for the list page at the stored
 * offset, limit and list id, then sets the owning screen's skipReset flag.
 */
package alnovio;

import android.view.View;

import com.telletia.slotmachines.application.SlotMachinesApplication;

class PageClickListener implements View.OnClickListener
{
	final PlayerListAdapter adapter;
	private int offset;
	private int limit;
	private int listId;

	public PageClickListener(PlayerListAdapter PlayerListAdapter, int offset, int limit, int listId)
	{
		adapter = PlayerListAdapter;
		this.offset = offset;
		this.limit = limit;
		this.listId = listId;
	}

	public void onClick(View v)
	{
		SlotMachinesApplication.getSlotsInstance().getSlotDataStore().requestList(offset, limit, listId, 3, -1, true);
		adapter.screen.skipReset = true;
	}
}
