/*
 * Returns the gift flipper to its previous page on click. It shows the back button and bottom bar
 * again, reports the friend-selection screen to analytics, and shows the send button only while
 * some friend is selected.
 */
package alnovio;

import android.view.View;

class BackToFriendsClickListener implements View.OnClickListener {

	private int						position;
	final GiftSendFragment			fragment;

	public BackToFriendsClickListener(GiftSendFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Nothing happens while the flipper already displays child 1.
		if (fragment.giftFlipper.getDisplayedChild() != 1) {
			fragment.giftFlipper.setInAnimation(fragment.getActivity(), Anims.b);
			fragment.giftFlipper.setOutAnimation(fragment.getActivity(), Anims.e);
			fragment.giftFlipper.showPrevious();
			fragment.backButton.setVisibility(View.VISIBLE);
			fragment.bottomBar.setVisibility(View.VISIBLE);
			// app analytics
			AppAnalytics.reportAppScreen("Send Gift - Friend selection");

			if (fragment.friendsAdapter.hasSelections()) {
				fragment.sendButton.setVisibility(View.VISIBLE);
			} else {
				fragment.sendButton.setVisibility(View.GONE);
			}
			// The position captured when the listener was created becomes the selected gift id.
			fragment.setSelectedGiftId(position);
		}
	}

}
