/*
 * Shows one page of the tournament pager: up to three TournamentItemView entries from the parent
 * TournamentSelectionFragment's tournament list. onCreate reads the parent and its data, and
 * setPage fixes the page. onViewReady then builds the views and adds them to the page layout,
 * filling two maps that index the same views, one by list index and one by tournament type id.
 * setData rebinds the views in order, and updateItem finds a view by type id. Resource, slot and
 * dialog calls are forwarded to the parent, and dispose releases each item's image registrations
 * before disposing it.
 */
package alnovio;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Hashtable;

public class GamePageFragment extends BaseFragment {

    private TournamentSelectionFragment parent;
    /**
     * Views keyed by tournament type id; used for updates, lifecycle forwarding and disposal.
     */
    private Hashtable<Integer, TournamentItemView> pageItems;
    /**
     * The same views keyed by list index; setData walks it in ascending index order.
     */
    private SparseArray<TournamentItemView> viewsByIndex;
    private TournamentListResponse data;
    private int page;
    /**
     * List index of the page's first item, set in onViewReady from page.
     */
    private int firstItem;



    @Override
    protected EventFlags getEvents() {
        EventFlags eEvents = new EventFlags();
        eEvents.registerBackKey = true;
        return eEvents;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.aa, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Parent and data are read before super.onCreate; the fragment must be a child of a
        // TournamentSelectionFragment, or the cast or the getTournaments call fails.
        parent = (TournamentSelectionFragment) getParentFragment();
        data = parent.getTournaments();
        pageItems = new Hashtable<Integer, TournamentItemView>(3);
        viewsByIndex = new SparseArray<TournamentItemView>(3);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onEvent3(Event e) {

    }

    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {
        LinearLayout pageLayout = (LinearLayout) view.findViewById(ViewIds.ge);
        ArrayList<Tournament> items;
        TournamentItemView currentItem;
        TournamentItemView tournamentFragment;
        Tournament t;
        currentItem = null;

        // setPage must be called first. Page 2 covers items 6 to 8, or those of them the list
        // holds.
        firstItem = page * 3;
        // Both maps are cleared so a rebuild drops entries from an earlier build; because
        // viewsByIndex starts empty, each item below gets a new view.
        viewsByIndex.clear();
        pageItems.clear();

        if (data != null) {
            items = data.getTournaments();

            // Stops at three items or at the end of the list: page 1 of a five-item list covers
            // indices 3 and 4 only.
            for (int idx = firstItem; idx < firstItem + 3 && idx < items.size(); idx++) {
                t = items.get(idx);
                tournamentFragment = viewsByIndex.get(idx);
                if (tournamentFragment == null) {
                    tournamentFragment = new TournamentItemView(this, t);
                }
                viewsByIndex.put(idx, tournamentFragment);
                pageItems.put(t.getTypeId(), tournamentFragment);
                // if this item matches the parent's current slot, make it the current one
                if (parent != null) {
                    // Matching by type id moves the parent's current slot onto the freshly built
                    // view rather than one from an earlier build.
                    currentItem = parent.getCurrentSlot();
                    if (currentItem != null && currentItem.getTournament().getTypeId() == tournamentFragment.getTournament().getTypeId()) {
                        parent.assignCurrentSlot(tournamentFragment);
                    }
                }
                // Giving each item weight 1 splits the layout's space equally among the items on
                // the page.
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                pageLayout.addView(tournamentFragment.getRootView(), itemParams);
            }
        }
    }

    /**
     * Updates the prize text of every item on the page.
     */
    public void attachListeners() {
        TournamentItemView item;

        if (pageItems != null) {
            for (Integer key : pageItems.keySet()) {
                item = pageItems.get(key);
                if (item != null) {
                    item.updatePrizeText();
                }
            }
        }
    }

    /**
     * Updates the layout of every item on the page.
     */
    public void detachListeners() {
        TournamentItemView item;
        if (pageItems != null) {
            for (Integer key : pageItems.keySet()) {
                item = pageItems.get(key);
                if (item != null) {
                    item.updateLayout();
                }
            }
        }
    }

    /**
     * Replaces the data and rebinds existing views in index order: the i-th view gets list entry
     * firstItem + i, and views past the list end keep their old tournament. With firstItem 3,
     * three views and a four-item list, only the first view changes. When no views exist yet, only
     * the data is stored.
     */
    public void setData(TournamentListResponse response) {
        ArrayList<Tournament> items;
        TournamentItemView item;
        int index;
        Tournament t;
        data = response;

        if (viewsByIndex != null && pageItems != null) {
            items = response.getTournaments();
            index = firstItem;

            for (int i = 0; i < viewsByIndex.size(); i++) {
                if (index < items.size()) {
                    t = items.get(index);
                    item = viewsByIndex.valueAt(i);
                    item.setTournament(t);
                    pageItems.put(t.getTypeId(), item);
                }
                index++;
            }
        }
    }

    /**
     * Only a tournament shown on this page is updated; other type ids are ignored.
     */
    public void updateItem(Tournament updatedTournament) {
        TournamentItemView item = pageItems.get(updatedTournament.getTypeId());
        if (item != null) {
            item.setTournamentData(updatedTournament);
        }
    }

    /**
     * Opens the slot dialog through the parent only for open slots; closed slots are ignored here.
     */
    public void selectItem(SlotSelection data) {
        SlotInfo slot = data.slot;
        if (parent != null) {
            if (slot.open) {
                parent.showSlotDialog(data);
            }
        }
    }

    /**
     * Must run before onViewReady, which derives firstItem from it.
     */
    public void setPage(int index) {
        page = index;
    }

    /**
     * A null parent or a null listener makes this call, and removeResourceListener, do nothing.
     */
    public void addResourceListener(FragmentEventListener listener) {
        if (parent != null && listener != null) {
            parent.addResourceListener(listener);
        }
    }

    public void removeResourceListener(FragmentEventListener listener) {
        if (parent != null && listener != null) {
            parent.removeResourceListener(listener);
        }
    }

    public void setCurrentSlot(TournamentItemView dataView) {
        parent.setCurrentSlot(dataView);
    }

    public BlockManager getResourceManager() {
        return parent.getResourceManager();
    }

    public void registerResource(String url, String owner) {
        parent.registerResource(url, owner);
    }

    public void unregisterResource(String url, String owner) {
        parent.unregisterResource(url, owner);
    }

    /**
     * Unregisters each tournament's image URLs under an owner string made from its type id, so
     * type 12 uses "12", then disposes the item. The initial slot icon is skipped when isNoType is
     * true.
     */
    @Override
    public void dispose() {
        super.dispose();
        AppLog.warn(TournamentSelectionFragment.TAG, "Disposed Page", page);

        TournamentItemView item;
        Tournament t;
        String owner;

        if (pageItems != null) {
            for (Integer key : pageItems.keySet()) {
                item = pageItems.get(key);
                t = pageItems.get(key).getTournament();
                owner = String.valueOf(t.getTypeId());
                if (!t.isNoType()) {
                    parent.unregisterResource(t.getInitialSlot().iconUrl, owner);
                }
                parent.unregisterResource(t.getInfoIconUrl(), owner);
                parent.unregisterResource(t.getMoreItemsDefaultImageUrl(), owner);
                parent.unregisterResource(t.getMoreItemsPressedImageUrl(), owner);
                parent.unregisterResource(t.getBackground(), owner);
                item.dispose();
            }
        }
    }

    /**
     * Items resume before the base fragment does; pageItems must already exist, so this relies on
     * onCreate having run.
     */
    @Override
    public void onResume() {
        TournamentItemView item;

        for (Integer key : pageItems.keySet()) {
            item = pageItems.get(key);
            item.onResume();

        }
        super.onResume();
    }

    /**
     * Items pause before the base fragment pauses.
     */
    @Override
    public void onPause() {
        TournamentItemView item;

        for (Integer key : pageItems.keySet()) {
            item = pageItems.get(key);
            item.onPause();
        }
        super.onPause();
    }

    @Override
    protected FragmentSkin createSkin() {
        return null;
    }
}
