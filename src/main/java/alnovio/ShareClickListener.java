/*
 * Runs when a row's action button is tapped: it shows the entry popup for the item's code and
 * type, hides the button, and repoints the ItemHolder at the views around the tapped button. It
 * then starts the currency image's animation, shows the progress bar and marks the holder clicked.
 * SocialPlayerAdapter attaches a fresh instance of this listener in createActionButton on every
 * bind.
 */
package alnovio;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.slotmachines.application.SlotMachinesApplication;

class ShareClickListener implements View.OnClickListener {
    final SocialPlayerAdapter adapter;
    private final PromotionItemData player;
    private final ItemHolder holder;

    ShareClickListener(SocialPlayerAdapter playerAdapter, PromotionItemData itemData, ItemHolder ih) {
        adapter = playerAdapter;
        player = itemData;
        holder = ih;
    }

    @Override
    public void onClick(View view) {
        // the all-zero id marks a sender that is not a real player
        Boolean messageListenersHasGame = false;
        if (!player.senderId.equals("00000000-0000-0000-0000-000000000000"))
            messageListenersHasGame = true;
        SlotMachinesApplication.getSlotsInstance().getSlotDataStore().showEntryPopup(
                player.code, player.type,
                messageListenersHasGame);
        // The tapped view is the button itself, and once clicked is true createActionButton keeps
        // it hidden on later binds.
        view.setVisibility(View.INVISIBLE);

        // walk up the row layout to pick up the progress bar, label, state frame and animated image
        RelativeLayout tmp = (RelativeLayout) view.getParent();
        if (tmp != null) {

            // Each cast assumes the row layout: progress bar at index 0 and label at 1 in the
            // button's parent, state frame at 3 in the ancestor two levels above, and currency
            // image at 2 in that view's parent.
            holder.progressBar = (ProgressBar) tmp.getChildAt(0);
            holder.labelText = (TextView) tmp.getChildAt(1);
            tmp = (RelativeLayout) tmp.getParent().getParent();
            if (tmp != null) {
                holder.stateFrame = (FrameLayout) tmp.getChildAt(3);
                tmp = (RelativeLayout) tmp.getParent();
                if (tmp != null) {
                    ImageView imgView = (ImageView) tmp.getChildAt(2);
                    if (imgView != null) {
                        holder.currencyImage = imgView;
                        AnimationDrawable anim = (AnimationDrawable) holder.currencyImage.getBackground();
                        anim.start();
                    }
                }
            }
        }
        // If the walk stops early, the progress bar shown is the one getView stored on this holder
        // at its last bind.
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.clicked = true;
    }
}
