/*
 * Opens a conversation on row click. It hands the conversation to the fragment, lowers the stored
 * new-item counter by one if the conversation is new, then asks the data store to select that
 * buddy.
 */
package alnovio;

import android.view.View;

import com.telletia.infra.application.BaseApplication;

class MessageRowClickListener implements View.OnClickListener {

	final GiftMessagesAdapter	adapter;
	private final Conversation	item;

	MessageRowClickListener(GiftMessagesAdapter adapter, Conversation item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// Inject selected item to view
		adapter.fragment.setSelectedConversation(item);

		if (item.isNew) {
			// Decrease the new items counter
			BaseDataStore appSettings = BaseApplication.getInstance().getConfig();
			appSettings.setPrimaryIndex(appSettings.getPrimaryIndex() - 1);
		}
		BaseApplication.getInstance().getDataStore().selectConversation(item.buddyId);
	}
}
