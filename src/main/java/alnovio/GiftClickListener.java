/*
 * Opens the entry popup for the tapped promotion item's code and type. It then hides the tapped
 * button and walks up the row's view tree so the shared ItemHolder points at that row's progress
 * bar, label, state frame and currency image. Finally it starts the image's background animation,
 * shows the progress bar and sets clicked, which SocialPlayerAdapter reads on its next bind to
 * show the state frame and keep the button hidden.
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

class GiftClickListener implements View.OnClickListener {
    final SocialPlayerAdapter adapter;
    private final PromotionItemData player;
    private final ItemHolder holder;

    GiftClickListener(SocialPlayerAdapter adapter, PromotionItemData itemDate, ItemHolder holder) {
        this.adapter = adapter;
        player = itemDate;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // the all-zero id marks a sender that is not a real player
        Boolean messageListenersHasGame = Boolean.valueOf(!player.senderId.equals("00000000-0000-0000-0000-000000000000"));
        SlotMachinesApplication.getSlotsInstance().getSlotDataStore().showEntryPopup(
                player.code, player.type,
                messageListenersHasGame.booleanValue());
        view.setVisibility(View.INVISIBLE);

        // walk up the row layout to pick up the progress bar, label, state frame and animated image
        RelativeLayout tmp = (RelativeLayout) view.getParent();
        if (tmp != null) {

            // The casts and indexes require this exact row layout: the button's parent holds the
            // progress bar at 0 and the label at 1, the ancestor two levels higher holds the state
            // frame at 3, and that view's parent holds the image at 2.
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
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.clicked = true;
    }
}
