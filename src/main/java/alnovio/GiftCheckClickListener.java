/*
 * Toggles a friend's selection in the send-gift list on click and refuses additions past 50 with a
 * translated toast. It then brings the send button, bottom bar and the row's check icon in line
 * with the new state.
 */
package alnovio;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.telletia.slotmachines.application.SlotMachinesApplication;

class GiftCheckClickListener implements View.OnClickListener {
	final GiftFriendsAdapter		adapter;
	private ImageView				checkIcon;
	private PlayerInfoItemData		friend;

	public GiftCheckClickListener(GiftFriendsAdapter adapter, PlayerInfoItemData friend, ImageView checkIcon) {
		this.adapter = adapter;
		this.friend = friend;
		this.checkIcon = checkIcon;
	}

	@Override
	public void onClick(View v) {
		// The selection table is keyed by friend id, and a present entry means the friend is
		// selected, so the click removes it.
		if (adapter.fragment2.friendsAdapter.getSelections().get(friend.id) != null) {
			adapter.fragment2.friendsAdapter.getSelections().remove(friend.id);
		} else {
			// Adding is refused once 50 are selected. For example, at 50 the toast shows the quota
			// text with each "$" replaced by "50", and the check icon and buttons are left
			// unchanged.
			if (adapter.selections.size() >= 50) {
				// Toast the quota.
				String quotaText = SlotMachinesApplication.getSlotsInstance().getSlotConfig().translate("SEND_GIFT_QUOTA");
				Toast.makeText(adapter.fragment2.getBaseActivity().getApplicationContext(), quotaText.replace("$", "50"), Toast.LENGTH_LONG).show();
				return;
			}
			adapter.fragment2.friendsAdapter.getSelections().put(friend.id, true);
		}
		if (adapter.fragment2.friendsAdapter.hasSelections()) {
			adapter.fragment2.sendButton.setVisibility(View.VISIBLE);
		} else {
			adapter.fragment2.sendButton.setVisibility(View.GONE);
		}
		// The bottom bar stays visible while either the send or the back button shows. Otherwise
		// it becomes INVISIBLE, which keeps its layout space.
		if (adapter.fragment2.sendButton.getVisibility() == View.VISIBLE || adapter.fragment2.backButton.getVisibility() == View.VISIBLE) {
			adapter.fragment2.bottomBar.setVisibility(View.VISIBLE);
		} else {
			adapter.fragment2.bottomBar.setVisibility(View.INVISIBLE);
		}
		// The icon is flipped rather than read from the table, so it only matches the selection if
		// it matched before the click.
		if (checkIcon.getVisibility() == View.VISIBLE) {
			checkIcon.setVisibility(View.INVISIBLE);
		} else {
			checkIcon.setVisibility(View.VISIBLE);
		}
	}

}
