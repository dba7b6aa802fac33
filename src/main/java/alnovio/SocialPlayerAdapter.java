/*
 * Binds each row to the item at that position in the fragment's detachListeners() list, showing
 * the player image and name, a currency icon, the bonus amount and an action button. Row state
 * lives in ItemHolder objects keyed by item code rather than by view, so a recycled row takes on
 * the clicked state of the item it now shows. Player images are requested through the activity
 * with this adapter as callback. A successful request stores the bitmap and calls
 * notifyDataSetChanged so rows are bound again.
 */
package alnovio;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.slotmachines.activities.SlotSocialCenterActivity;

import java.util.HashMap;

public class SocialPlayerAdapter extends BaseAdapter implements FragmentEventListener {

    private SlotSocialCenterActivity activity;
    private PromotionListFragment fragment;

    /**
     * One holder per item code, added in getView and never removed here; items sharing a code
     * share one holder and its clicked flag.
     */
    private HashMap<String, ItemHolder> viewHolders;

    public SocialPlayerAdapter(PromotionListFragment userListFragment) {
        activity = (SlotSocialCenterActivity) userListFragment.getActivity();
        fragment = userListFragment;
        viewHolders = new HashMap<String, ItemHolder>();
    }

    @Override
    public int getCount() {
        return fragment.detachListeners().size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View retView = convertView;

        if (retView == null) {
            retView = LayoutInflater.from(activity).inflate(LayoutIds.socialPlayerItem, null);
        }
        PromotionItemData item = (PromotionItemData) fragment
                .detachListeners().get(position);

        // The holder is found by code, then its view fields are overwritten below to point at the
        // row being bound now.
        ItemHolder holder = viewHolders.get(item.code);
        if (holder == null) {
            holder = new ItemHolder(this);
            viewHolders.put(item.code, holder);
        }
        holder.scrollView = (HorizontalScrollView) retView
                .findViewById(ViewIds.scrollView);
        holder.progressBar = (ProgressBar) retView.findViewById(ViewIds.progressBar);
        holder.currencyImage = (ImageView) retView.findViewById(ViewIds.currencyImage);
        holder.topFrame = (FrameLayout) retView.findViewById(ViewIds.topFrame);
        holder.stateFrame = (FrameLayout) retView.findViewById(ViewIds.stateFrame);
        holder.buttonLayout = (RelativeLayout) retView.findViewById(ViewIds.buttonLayout);

        ImageView imageView = (ImageView) retView
                .findViewById(ViewIds.playerImage);
        TextView senderScreenName = (TextView) retView
                .findViewById(ViewIds.playerName);
        ImageView imageInWG = (ImageView) retView.findViewById(ViewIds.statusImage);

        // The progress bar starts hidden on every bind, clicked or not; only a click listener
        // makes it visible.
        holder.progressBar.setVisibility(View.INVISIBLE);
        setImageByType(item.currencyType, holder.currencyImage);

        View bv = null;

        // A new button comes back only while the button layout has fewer than three children; on a
        // reused row the existing button is updated in place and null returned, so nothing is
        // added twice.
        bv = createActionButton(item, position);
        if (bv != null) {
            holder.buttonLayout.addView(bv);
        }

        // Child 1 of the button layout must be a TextView; bonusAmount 250, for example, shows as
        // "250".
        TextView ib = (TextView) holder.buttonLayout.getChildAt(1);
        ib.setText(String.valueOf(item.bonusAmount));

        // A clicked item shows its state frame, with the background picked from holder.state, and
        // its bonus label; otherwise the frame is hidden and the label removed from layout with
        // GONE.
        if (holder.clicked) {
            holder.stateFrame
                    .setVisibility(View.VISIBLE);

            updateBackgroundState(holder);
            ib.setVisibility(View.VISIBLE);
        } else {
            holder.stateFrame
                    .setVisibility(View.INVISIBLE);
            ib.setVisibility(View.GONE);
        }

        imageInWG.setVisibility(View.INVISIBLE);

        imageView.setImageBitmap(activity.loadPlayerImage(item.senderId,
                item.senderImageUrl, "PlayerImage", this));

        senderScreenName.setText(item.senderScreenName);

        return retView;
    }

    /**
     * States 0, 1 and 2 map to the none, sent and success backgrounds; any other value leaves the
     * current background unchanged.
     */
    private void updateBackgroundState(ItemHolder holder) {
        switch (holder.state) {
            case 0:
                holder.stateFrame
                        .setBackgroundResource(DrawableIds.stateNoneBackground);
                break;
            case 1:
                holder.stateFrame
                        .setBackgroundResource(DrawableIds.stateSentBackground);
                break;
            case 2:
                holder.stateFrame
                        .setBackgroundResource(DrawableIds.stateSuccessBackground);
                break;
        }
    }

    /**
     * Type 1000 picks the type-1000 icon, while an unlisted type such as 7 falls back to the
     * default; the click listeners cast this background to AnimationDrawable and start it.
     */
    private void setImageByType(int type, ImageView img) {
        img.setVisibility(View.VISIBLE);
        switch (type) {
            case 5:
                img.setBackgroundResource(DrawableIds.currencyIconType5);
                break;
            case 1000:
                img.setBackgroundResource(DrawableIds.currencyIconType1000);
                break;
            case 20001:
                img.setBackgroundResource(DrawableIds.currencyIconType20001);
                break;
            default:
                img.setBackgroundResource(DrawableIds.currencyIconDefault);
                break;
        }
    }

    @Override
    public void onEvent(Event event) {
        switch (event.getMacroType2()) {
            // request events
            case 7:
                handleRequestEvent((HttpEvent) event);
                break;
        }
        // The listener is cleared after every event, handled or not, so the bundle no longer
        // refers to this adapter.
        event.bundle.listener = null;
    }

    protected void handleRequestEvent(HttpEvent event) {
        HttpBundle b = (HttpBundle) event.bundle;
        // Only SUCCEEDED stores an image and refreshes the list; other results are ignored and
        // rows keep whatever image they had.
        switch (event.getResultType()) {
            case SUCCEEDED:

                if (b.getExtra("PlayerImage") != null) {
                    Bitmap image = (Bitmap) b.out.data;
                    activity.putPlayerImage(b.url, image);
                } else if (b.getExtra("AchievmentImage") != null) {
                    Bitmap image = (Bitmap) b.out.data;
                    activity.putAchievementImage(b.url, image);
                }
                this.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Requires getView to have already stored the holder for item.code and set its buttonLayout.
     * Button width and height come from dimension resources truncated to whole pixels, e.g. 48.75
     * becomes 48.
     */
    public View createActionButton(PromotionItemData item, int position) {
        View view = null;
        ItemHolder holder = viewHolders.get(item.code);

        int height = (int) activity.getResources().getDimension(
                DimenIds.buttonHeight);
        int width = (int) activity.getResources().getDimension(
                DimenIds.buttonWidth);

        // The created button is expected to land at index 2, where later binds fetch it. The first
        // bind wires ShareClickListener; later binds wire it again.
        if (holder.buttonLayout.getChildCount() < 3) {
            RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(width, height);
            relativeLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
            ImageButton button = new ImageButton(activity);
            button.setLayoutParams(relativeLayout);
            button.setBackgroundResource(DrawableIds.actionButtonBackground);
            button.setOnClickListener(new ShareClickListener(this, item, holder));
            view = button;
        } else {
            // The reused button's visibility mirrors holder.clicked, and its listener is replaced
            // so a tap acts on the item now bound to this row.
            ImageButton button = (ImageButton) holder.buttonLayout
                    .getChildAt(2);
            if (!holder.clicked)
                button.setVisibility(View.VISIBLE);
            else
                button.setVisibility(View.INVISIBLE);

            button.setOnClickListener(new ShareClickListener(this, item, holder));

        }
        return view;
    }

    public HashMap<String, ItemHolder> getViewHolders() {
        return viewHolders;
    }

}
