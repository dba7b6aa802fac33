/*
 * Extends the social center list so each friend row carries a check control for choosing gift
 * recipients. buildActionView builds this control when a holder's slot container has fewer than
 * three children and returns the new container. On later calls it reuses child 2 of that
 * container, attaches a listener for the current friend and sets the check from the selection
 * table. The table maps friend id to true and is shared with GiftCheckClickListener, which adds
 * and removes entries. Both classes update GiftSendFragment's buttons and list indicators.
 */
package alnovio;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.slotmachines.application.SlotMachinesApplication;

import java.util.Hashtable;

/**
 * Adapter for the friend list shown when sending gifts; keeps track of the selected friends.
 */
class GiftFriendsAdapter extends SocialCenterAdapter {
	/**
	 * Holds friend id mapped to TRUE for each selected friend, and a missing key means not
	 * selected. Hashtable rejects null keys and values, so a null friend id would throw.
	 */
	Hashtable<String, Boolean>	selections;
	final GiftSendFragment		fragment2;

	/**
	 * fragment is the send-gift fragment whose views this adapter drives, while fragment1 and the
	 * value 1 go to the base adapter.
	 */
	public GiftFriendsAdapter(GiftSendFragment fragment, BaseFragment fragment1) {

		super(fragment1, 1);
		fragment2 = fragment;
		setSelections(new Hashtable<String, Boolean>());
		showImages = true;

	}

	@Override
	public View getView(int index2, View gridElement, ViewGroup elementGroupContainer) {
		// Hide the progress bar and the empty list text.
		fragment2.listProgressBar.setVisibility(View.GONE);
		fragment2.emptyText.setVisibility(View.INVISIBLE);

		return super.getView(index2, gridElement, elementGroupContainer);
	}

	@Override
	public View buildActionView(PlayerInfoItemData item, SlotViewHolder holder) {
		// Height and width read the same dimension, so the check frame is square.
		int height = (int)fragment2.activity.getResources().getDimension(DimenIds.p);
		int size = (int)fragment2.activity.getResources().getDimension(DimenIds.p);
		int fontSize = (int)fragment2.activity.getResources().getDimension(DimenIds.n);
		int margin = (int)fragment2.activity.getResources().getDimension(DimenIds.o);

		holder.bottomFrame.setBackgroundResource(DrawableIds.h);
		// configure the check button
		if (SlotMachinesApplication.getSlotsInstance().getSlotConfig().readLoginFile(item.id)) {
			holder.slotContainer.setVisibility(View.VISIBLE);
			holder.bottomFrame.setVisibility(View.INVISIBLE);
		} else {
			holder.slotContainer.setVisibility(View.INVISIBLE);
			holder.bottomFrame.setVisibility(View.VISIBLE);
		}

		// Fewer than three children means this holder has no select control yet. This branch
		// returns the new container, while the reuse branch returns null.
		if (holder.slotContainer.getChildCount() < 3) {
			// create the select button
			RelativeLayout slotContainer = new RelativeLayout(fragment2.activity);
			slotContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

			FrameLayout checkFrame = new FrameLayout(fragment2.activity);
			RelativeLayout.LayoutParams checkParams = new RelativeLayout.LayoutParams(size, height);

			slotContainer.setVisibility(View.VISIBLE);
			checkParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			checkParams.addRule(RelativeLayout.CENTER_VERTICAL);
			checkParams.setMargins(margin, 0, margin, 0);
			checkFrame.setLayoutParams(checkParams);
			checkFrame.setBackgroundResource(DrawableIds.w);
			checkFrame.setVisibility(View.VISIBLE);

			RelativeLayout.LayoutParams checkButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			ImageButton checkButton = new ImageButton(fragment2.activity);
			checkButton.setLayoutParams(checkButtonParams);
			// A newly built check button starts hidden; only the reuse branch sets it from
			// isSelected.
			checkButton.setVisibility(View.INVISIBLE);
			checkButton.setBackgroundResource(DrawableIds.x);

			GiftCheckClickListener oncl = new GiftCheckClickListener(this, item, checkButton);
			checkButton.setOnClickListener(oncl);
			// The same listener sits on the button and on the whole container, so a tap anywhere
			// in the container toggles the friend.
			slotContainer.setOnClickListener(oncl);

			checkFrame.addView(checkButton);
			// The fixed id lets the label be placed RIGHT_OF the check frame by the rule below.
			checkFrame.setId(900);
			slotContainer.addView(checkFrame);

			// create the icon text
			TextView buttonText = new TextView(fragment2.activity);
			buttonText.setText(SlotMachinesApplication.getSlotsInstance().getSlotConfig().translate("SEND_GIFT_CHECKBOX_LABEL"));
			buttonText.setTypeface(null, Typeface.BOLD);
			buttonText.setTextColor(Color.WHITE);
			buttonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			buttonText.setGravity(Gravity.CENTER);

			RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			buttonParams.addRule(RelativeLayout.RIGHT_OF, checkFrame.getId());
			buttonText.setLayoutParams(buttonParams);
			slotContainer.addView(buttonText);
			return slotContainer;
		} else {
			// Child 2 is read as the container built earlier, with the check frame as its first
			// child and the button inside that frame. A fresh listener replaces the old one
			// because a recycled row still points at its previous friend.
			RelativeLayout slotContainer = (RelativeLayout)holder.slotContainer.getChildAt(2);
			FrameLayout checkFrame = (FrameLayout)slotContainer.getChildAt(0);
			slotContainer.setVisibility(View.VISIBLE);
			checkFrame.setVisibility(View.VISIBLE);
			ImageButton sendButton = (ImageButton)checkFrame.getChildAt(0);
			GiftCheckClickListener oncl = new GiftCheckClickListener(this, item, sendButton);
			sendButton.setOnClickListener(oncl);
			slotContainer.setOnClickListener(oncl);
			if (isSelected(item.id)) {
				sendButton.setVisibility(View.VISIBLE);
			} else {
				sendButton.setVisibility(View.INVISIBLE);
			}
		}
		return null;
	}

	@Override
	public void setStatusBackground(PlayerInfoItemData item, ImageView statusView) {
		if (isStatusActive(item)) {
			statusView.setBackgroundResource(DrawableIds.ab);
		} else {
			statusView.setBackgroundResource(DrawableIds.aa);
		}
	}

	public Hashtable<String, Boolean> getSelections() {
		return selections;
	}

	public void setSelections(Hashtable<String, Boolean> selections) {
		this.selections = selections;
	}

	/**
	 * Ids absent from the table give false, so callers never receive null.
	 */
	public Boolean isSelected(String id) {
		Boolean result = selections.get(id);
		if (result == null) {
			return false;
		}
		return result;
	}

	public boolean hasSelections() {
		return selections.size() != 0;
	}

}
