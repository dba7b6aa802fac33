/*
 * Binds search results to list rows, showing each player's name, rank, balance and picture, plus a
 * buddy-request button. The picture is requested through the dialog's activity with the dialog as
 * listener. When SocialSearchDialog.onImageLoaded caches the image, it calls notifyDataSetChanged
 * and the rows are drawn again.
 */
package alnovio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telletia.slotmachines.application.SlotMachinesApplication;

class PlayerSearchAdapter extends ArrayAdapter<PlayerInfoItemData> {

	final SocialSearchDialog owner;

	public PlayerSearchAdapter(SocialSearchDialog socialSearchDialog,Context context, int resId, PlayerInfoItemData[] objects) {
		super(context, resId,objects);
		this.owner = socialSearchDialog;
	}
	
	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		// A view is inflated from LayoutIds.O only when none is recycled. The resource id passed
		// to the constructor is never used here.
		if(view == null) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
        view = inflater.inflate(LayoutIds.O, null);
		}
		
        PlayerInfoItemData item = getItem(pos);
        // Every field, the button's visibility and its listener are set again on each bind, so a
        // recycled row never keeps another player's state.
        if (item != null) {
        		 ((TextView) view.findViewById(ViewIds.ez)).setText(SlotMachinesApplication.getSlotsInstance().getSlotConfig().getText("SEARCH_RESULT_PLAYER_NAME_TITLE"));
        		 ((TextView) view.findViewById(ViewIds.eB)).setText(SlotMachinesApplication.getSlotsInstance().getSlotConfig().getText("SEARCH_RESULT_PLAYER_RANK_TITLE"));
        		((TextView) view.findViewById(ViewIds.ew)).setText(SlotMachinesApplication.getSlotsInstance().getSlotConfig().getText("SEARCH_RESULT_PLAYER_BALANCE_TITLE"));
        		TextView playerName = ((TextView) view.findViewById(ViewIds.ey));
        		 ImageView image = ((ImageView) view.findViewById(ViewIds.ex));	 //Image
        		 TextView clubNumber = ((TextView) view.findViewById(ViewIds.ev));
        		 TextView playerNumber = ((TextView) view.findViewById(ViewIds.eA));
        		 ImageButton button = ((ImageButton) view.findViewById(ViewIds.bm));
        		 playerName.setText(item.name);
        		 // May return no bitmap yet; the row is refreshed once the "PlayerImage" download
        		 // is cached by the dialog.
        		 image.setImageBitmap(owner.activity.loadPlayerImage(item.id,item.imageUrl,"PlayerImage",owner));
        		 playerNumber.setText(String.valueOf(item.rankValue));
        		 clubNumber.setText(NumberUtils.formatWithSeparators(item.balance));
        		 // INVISIBLE keeps the row's layout, unlike the GONE set by BuddyRequestListener
        		 // after a tap.
        		 if(canSendRequest(item))
        		 button.setVisibility(View.VISIBLE);
        		 else button.setVisibility(View.INVISIBLE);
 				// A new listener on each bind replaces the old one, so a tap always acts on the
 				// item now shown.
 				button.setOnClickListener(new BuddyRequestListener(this,item,button));
        }

        return view;
	}
	
	/**
	 * Status 1 or 2 means no request may be sent. For example, status 0 gives true, and after a
	 * tap BuddyRequestListener sets 2, giving false.
	 */
	public boolean canSendRequest(PlayerInfoItemData item){
		return item.status!=1 && item.status!=2;
	}
}
