/*
 * Shows a paged grid of promotions, fetched 50 at a time from the slot data store and updated from
 * server messages handled in onRawEvent. onViewReady wires up the progress bar, the scroll
 * listener from attachListeners, the SocialPlayerAdapter and the empty-state text. The promotion
 * list lives in items, reached through detachListeners, and positionsById maps each promotion code
 * to its index in it. Claim and create replies use that map to update view holders or to remove
 * entries. The list must be set before a LIST_PROMOTIONS reply is handled, and scrollListener and
 * adapter must exist by then.
 */
package alnovio;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telletia.slotmachines.activities.SlotSocialCenterActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class PromotionListFragment extends BaseFragment {

    private GridView promotionGrid;
    /**
     * Entries are removed by receiverId when a CREATE_PROMOTION reply arrives, and all of them are
     * cleared on SERVER_ERROR.
     */
    HashMap<String, PlayerInfoItemData> promotionsById;

    private SocialPlayerAdapter adapter;
    private ProgressBar progressBar;
    private TextView emptyText;
    private SlotSocialCenterActivity activity;
    private PromotionPagingListener scrollListener;
    /**
     * Holds the total count from the last LIST_PROMOTIONS reply. It is 0 until then, and that is
     * the value the scroll listener gets when onViewReady builds it.
     */
    private int totalPromotions = 0;
    private ArrayList<PromotionItemData> items;
    /**
     * Maps a promotion code to its index in items. It is created on first use in
     * rebuildPositionIndex and must be rebuilt after every change to the list.
     */
    HashMap<String, Integer> positionsById;

    @Override
    protected EventFlags getEvents() {
        EventFlags viewOptions = new EventFlags();
        viewOptions.registerEvents = true;
        return viewOptions;
    }

    @Override
    protected FragmentSkin createSkin() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(LayoutIds.fragment_promotion_list, container, false);
    }

    @Override
    protected void onEvent3(Event event3) {
    }

    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {

        // The cast requires a SlotSocialCenterActivity host. attachListeners uses this field for
        // its context, so it must be set before the scroll listener is attached below.
        this.activity = (SlotSocialCenterActivity) getActivity();
        this.progressBar = (ProgressBar)view.findViewById(ViewIds.promotion_list_progress);
        // Requests the first page, starting at 0 with 50 items.
        loadPromotions();

        this.promotionsById = new HashMap<String, PlayerInfoItemData>();
        setPromotions(new ArrayList<PromotionItemData>());

        this.promotionGrid = (GridView) view.findViewById(ViewIds.promotion_grid);

        // attachListeners builds the PromotionPagingListener only once. It starts with the total
        // at 0, and setMaxItems later updates it from each list reply.
        this.promotionGrid.setOnScrollListener(attachListeners());

        this.adapter = new SocialPlayerAdapter(this);
        this.promotionGrid.setAdapter(adapter);

        this.promotionGrid.setHorizontalFadingEdgeEnabled(false);
        this.promotionGrid.setVerticalFadingEdgeEnabled(false);

        this.emptyText = (TextView)view.findViewById(ViewIds.promotion_list_empty_text);
        this.emptyText.setText(SlotMachinesApplication.getSlotsInstance().getSlotConfig().translate("PROMOTION_LIST_EMPTY"));
    }

    /**
     * Recomputes code to index from the current list. For example, items [A, B, C] give A→0, B→1,
     * C→2, and after B is removed C maps to 1. With a duplicate code the later index wins, because
     * put overwrites. When adapter or items is null, the map is left empty.
     */
    private void rebuildPositionIndex() {
        ArrayList<PromotionItemData> items = detachListeners();
        if(positionsById == null) {
            this.positionsById = new HashMap<String, Integer>();
        }
        this.positionsById.clear();
        if(adapter == null || items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            PromotionItemData item = items.get(i);
            positionsById.put(item.code, i);
        }
    }

    /**
     * Always asks for start 0 and count 50, so reloads after errors or screen changes begin from
     * the first page.
     */
    private void loadPromotions() {
        SlotMachinesApplication.getSlotsInstance().getSlotDataStore().requestPromotions(0, 50);
    }

    @Override
    public void onItemChanged(int screenId, boolean success) {
        // Any screenId other than 1 triggers a reload, and super is called in every case.
        if (screenId != 1) {
            loadPromotions();
        }
        super.onItemChanged(screenId, success);
    }

    @Override
    public void onRawEvent(Message2 event) {
        BillingEventType type = event.getType();
        // Only events whose type code equals ColorIds2.colorB are handled here, and the type is
        // then cast to ServerMessageType. SERVER_ERROR and unlisted types break out and still
        // reach super.onRawEvent, while the other cases return before it.
        if (type.getCode() == ColorIds2.colorB) {
            SlotMachinesApplication app = SlotMachinesApplication.getSlotsInstance();
            BaseDataStore prefs = app.getSlotConfig();
            switch ((ServerMessageType)type) {
                case SERVER_ERROR:
                    // Each pending entry is marked as not syncing, skipped and synced. The map is
                    // then emptied and the first page is requested again.
                    for (PlayerInfoItemData item : promotionsById.values()) {
                        item.syncing = false;
                        item.skipped = true;
                        item.synced = true;
                    }
                    promotionsById.clear();
                    loadPromotions();
                    break;
                case LIST_PROMOTIONS:
                    PromotionsList response = (PromotionsList)event;
                    // A null reply or a null promotion list leaves the grid and counters
                    // unchanged.
                    if(response == null || response.promotions == null) {
                        return;
                    }
                    // A first page replaces the whole content, and a later page is appended to
                    // it.
                    cancelNotification();
                    if (response.startIndex == 0) {
                        clearPromotions();
                    }
                    // detachListeners returns the items field itself, so these adds grow the live
                    // list in reply order.
                    for (PromotionItemData itemData : response.promotions) {
                       detachListeners().add(itemData);
                    }
                    // Rebuilding here lets later claim and create replies find the new positions.
                    rebuildPositionIndex();
                    // totalCount is stored as the secondary index, which SocialGiftsPagerSetup
                    // reads to choose the opening page. It is also handed to the scroll listener.
                    totalPromotions = response.totalCount;
                    SlotMachinesApplication.getSlotsInstance().getSlotConfig().setSecondaryIndex(totalPromotions);
                    scrollListener.setMaxItems(totalPromotions);
                    activity.getCurrentScreen();
                    adapter.notifyDataSetChanged();
                    // Visibility is based on the server's total and not on the size of the local
                    // list.
                    if (totalPromotions > 0) {
                        emptyText.setVisibility(View.INVISIBLE);
                    } else {
                        emptyText.setVisibility(View.VISIBLE);
                    }
                    progressBar.setVisibility(View.GONE);
                    return;
                case PROMOTION_NOTIFICATION:
                    app.getSlotDataStore().requestPromotions(0, 50);
                    return;
                case CLAIM_PROMOTION:
                    // A claim that arrives before any list has been indexed is ignored entirely,
                    // including the counter decrement.
                    if(positionsById == null || positionsById.isEmpty()) {
                        return;
                    }
                    PromotionClaim resp = (PromotionClaim)event;
                    
                    // Decrements the stored count but never goes below zero. For example, 3
                    // becomes 2 and 0 stays 0. That value picks SocialGiftsPagerSetup's opening
                    // page.
                    if (prefs.getSecondaryIndex() > 0 ) {
                        prefs.setSecondaryIndex(prefs.getSecondaryIndex() - 1);                        
                    }
                    // An unknown code changes only the counter.
                    Integer pos = positionsById.get(resp.promotionCode);
                    if (pos != null) {                    
                        PromotionItemData item = detachListeners().get(pos);
                        // Looks up the holder by the item's code. Status 0, 1 or 2 picks the
                        // matching background and state. Any other status keeps the previous ones
                        // but still shows the frame and label.
                        ItemHolder holder = (ItemHolder)adapter.getViewHolders().get(item.code);
                        holder.progressBar.setVisibility(View.INVISIBLE);
                        switch (resp.status) {
                        case 0:
                            holder.stateFrame.setBackgroundResource(DrawableIds.promotion_claim_status_0);
                            holder.state = 0;
                            break;
                        case 1:
                            holder.stateFrame.setBackgroundResource(DrawableIds.promotion_claim_status_1);
                            holder.state = 1;
                            break;
                        case 2:
                            holder.stateFrame.setBackgroundResource(DrawableIds.promotion_claim_status_2);
                            holder.state = 2;
                            break;
                        default:
                            break;
                        }
                        holder.stateFrame.setVisibility(View.VISIBLE);
                        holder.labelText.setVisibility(View.VISIBLE);
                    }
                    ((SlotSocialCenterActivity)getBaseActivity()).getCurrentScreen();
                    return;
                case CREATE_PROMOTION:
                    CreatePromotion promotion = (CreatePromotion)event;
                    AppLog.log(this, "CREATE_PROMOTION response recieved: ", promotion.status);
                    // When an original code is present and indexed, that promotion is removed, the
                    // index is rebuilt and the grid is refreshed. Otherwise nothing is removed.
                    if(promotion.originalPromotionCode != null) {
                        Integer removePos = positionsById == null ? null : positionsById.get(promotion.originalPromotionCode);
                        final PromotionItemData p = removePos == null ? null : detachListeners().get(removePos);
                        if(p != null) {
                            detachListeners().remove(p);
                            rebuildPositionIndex();
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // The receiver's pending entry is taken out of the map. synced is true only
                    // for status 1, so status 0 leaves it not syncing, not skipped and not synced.
                    PlayerInfoItemData originalItem = promotionsById.remove(promotion.receiverId);
                    if (originalItem != null) {
                        originalItem.syncing = false;
                        originalItem.skipped = false;
                        originalItem.synced = promotion.status == 1;
                        originalItem.changeText = promotion.createPromotionMessage;
                        adapter.notifyDataSetChanged();
                    }
                    return;
                default:
                    break;
            }
        }
       super.onRawEvent(event);
    }

    /**
     * Created lazily with list id -1 and reused on later calls.
     */
    public InfiniteScrollListener attachListeners() {
        if (scrollListener == null) {
            scrollListener = new PromotionPagingListener(this,
                    activity.getApplicationContext(),
                    -1,
                    totalPromotions);
        }
        return scrollListener;
    }

    private void cancelNotification() {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) getBaseActivity().getSystemService(ns);
        // Cancels notification id 1500 whenever a promotion page is handled.
        mNotificationManager.cancel(1500);
    }

    public ArrayList<PromotionItemData> detachListeners() {
        return items;
    }

    public void setPromotions(ArrayList<PromotionItemData> items) {
        this.items = items;
    }

    public void clearPromotions() {
        // Empties the list in place, so references obtained earlier from detachListeners see the
        // change.
        items.clear();
    }
}
