package alnovio;

import android.view.View;

import com.telletia.infra.application.BaseApplication;

/**
 * Listener for remove button on System message
 */
class RemoveRequestClickListener implements View.OnClickListener {

	private final int				position;						// position of the item in the list
	final GiftRequestsAdapter		adapter;
	private final ConversationMessage	item;							// the item

	RemoveRequestClickListener(GiftRequestsAdapter adapter, int position, ConversationMessage item) {
		this.adapter = adapter;
		this.position = position;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// The index is recorded first. Removal itself is keyed by isPublic and messageId, not by
		// position.
		adapter.fragment.setSelectedIndex(position);
		BaseApplication.getInstance().getDataStore().removeMessage(item.isPublic, item.messageId);
	}
}
