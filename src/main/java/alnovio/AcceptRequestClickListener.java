/*
 * Runs a message's action on click: it builds a result from the adapter's activity and triggers
 * that result without a value.
 */
package alnovio;

import android.view.View;

class AcceptRequestClickListener implements View.OnClickListener {

	final GiftRequestsAdapter	adapter;
	private final ConversationMessage	item;

	AcceptRequestClickListener(GiftRequestsAdapter adapter, ConversationMessage item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Signal2 result;
		// The click does nothing if the message has no action or the action returns no result.
		if (item.action != null) {
			result = item.action.createResult(adapter.activity);
			if (result != null)
				result.triggerWithoutValue();
		}
	}
}
