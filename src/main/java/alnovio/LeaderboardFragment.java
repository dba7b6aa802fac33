/*
 * Shows a paged leaderboard. Server list replies arrive through onRawEvent and are stored per list
 * code in entriesById, with their tab order in tabKeys; these drive the tab buttons, the pager
 * pages and the rank header. onViewReady must run before the other methods, because it creates the
 * collections and the pager adapter they use. onResume loads the frame drawables and requests
 * lists, while dispose recycles bitmaps and clears the stored lists. The selected index, its list
 * code and the player's rank are shared state that selectTab keeps in step.
 */
package alnovio;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.application.SlotMachinesApplication;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class LeaderboardFragment extends BaseFragment {

    /**
     * Index into tabKeys of the shown tab; selectTab forces it to 0 when the requested index has
     * no key.
     */
    protected int selectedIndex;
    /**
     * Holds the listCode of the selected entry, not an account id; updateEntries compares it to
     * keep the same list selected after a reload.
     */
    protected int userId;

    /**
     * Lists keyed by their listCode as a decimal string; tabKeys gives their tab order and holds
     * at most four keys.
     */
    public Hashtable<String, PlayerInfoList> entriesById;
    public ArrayList<String> tabKeys;

    private HallOfFamePagerAdapter pagerAdapter;

    /**
     * totalCount of the selected list, shown by updateRankLabel when the player has no position in
     * it.
     */
    private int playerRank = 0;

    BitmapDrawable avatarImage;

    protected BitmapDrawable topFrameDrawable;

    protected BitmapDrawable middleFrameDrawable;

    protected BitmapDrawable bottomFrameDrawable;

    /**
     * Read from the "ListCode" argument, -1 when absent, and sent with every list request.
     */
    private int listCode;
    /**
     * When true, the next updateEntries merges into the stored lists instead of clearing them,
     * then resets the flag.
     */
    public boolean skipReset;
    /**
     * Set once list 1's message has been shown, so selectTab shows it at most once per view.
     */
    public boolean hallOfFameLoaded;

    /**
     * Empties both collections and the player images, then redraws the adapter and tabs; with no
     * keys left, every tab button is hidden and page 0 shows the no-entries title.
     */
    public void attachListeners() {
        entriesById.clear();
        tabKeys.clear();

        PlayerListAdapter.recyclePlayerImages();

        pagerAdapter.refreshAll();
        // Update info
        refreshTabs();
        pagerAdapter.onInit();

    }

    /**
     * Handles two server replies here and returns without calling super; every other message,
     * server or not, goes to the base fragment.
     */
    @Override
    public void onRawEvent(Message2 message) {
        BillingEventType type = message.getType();
        if (type.getCode() == MessageCategory.SERVER) {
            switch ((ServerMessageType) type) {
                case CREATE_PROMOTION:
                    CreatePromotion promotion = (CreatePromotion) message;
                    AppLog.log(this, "CREATE_PROMOTION response recieved: ", promotion.status);
                    getBaseActivity().showMessage(promotion.createPromotionMessage);
                    return;
                case LIST_PLAYER_INFO:
                    // The elements arrive as PlayerInfoList objects and replace the stored lists
                    // unless skipReset is set.
                    updateEntries((PlayerInfoList[]) ((ListData) message).getElements());
                    return;
                default:
                    break;
            }
        }
        super.onRawEvent(message);
    }

    /**
     * Every position except 1 triggers a new list request before the base class handles the
     * change.
     */
    @Override
    public void onItemChanged(int position, boolean selection)
    {
        if(position != 1)
            requestLeaderboard();

        super.onItemChanged(position, selection);
    }

    /**
     * Returns the skin's view holder; the adapter and tab listener use it to reach the pager.
     */
    protected LeaderboardViews detachListeners() {
        return (LeaderboardViews)getSkin().getData();
    }

    /**
     * Recycles the avatar and frame bitmaps and nulls them, so a later onResume loads fresh
     * drawables, then clears all stored lists through attachListeners.
     */
    @Override
    public void dispose() {
        super.dispose();

        PlayerListAdapter.clearCaches();

        if (avatarImage != null) {
            avatarImage.getBitmap().recycle();
            avatarImage = null;
        }

        if (topFrameDrawable !=  null) {
            topFrameDrawable.getBitmap().recycle();
            topFrameDrawable = null;
        }

        if (middleFrameDrawable !=  null) {
            middleFrameDrawable.getBitmap().recycle();
            middleFrameDrawable = null;
        }

        if (bottomFrameDrawable !=  null) {
            bottomFrameDrawable.getBitmap().recycle();
            bottomFrameDrawable = null;
        }

        attachListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A missing bundle and a missing key both give -1.
        Bundle b = getArguments();

        if(b != null)
            listCode = b.getInt("ListCode", -1);
        else
            listCode  = -1;

        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    protected void onViewReady(View view, Bundle savedInstanceState)
    {
        // Resets per-view state; the collections are created before the adapter because its
        // getCount reads tabKeys.
        skipReset = false;
        hallOfFameLoaded = false;
        userId = 0;
        entriesById = new Hashtable<String, PlayerInfoList>();
        tabKeys = new ArrayList<String>();
        LeaderboardViews views;
        views = detachListeners();


        // Buttons stay invisible until refreshTabs has a key for them; each listener carries its
        // fixed index.
        for (int i = 0; i < views.tabButtons.length; i++) {
            views.tabButtons[i].setVisibility(android.view.View.INVISIBLE);
            views.tabButtons[i].setPadding(0, 0, 0, 0);
            views.tabButtons[i].setOnClickListener(new TabClickListener(this, i));
        }
        // The adapter must exist before selectTab, which sets page titles on it. With no keys yet,
        // selectTab(0) keeps index 0, finds no entry and titles page 0 with the no-entries text.
        pagerAdapter = new HallOfFamePagerAdapter(this, this, views.pageWidthRatio);
        views.pager.setAdapter(pagerAdapter);
        views.pager.setCurrentItem(0);
        selectTab(0);
        views.pager.setOnPageChangeListener(new LeaderboardPageChangeListener(this));

        views.contentLayout.setVisibility(android.view.View.VISIBLE);
        updateHeader();
    }

    /**
     * Maps a tab position to its list through tabKeys; positions past the last key give null.
     */
    public PlayerInfoList getEntry(int listIndex) {
        if (!tabKeys.isEmpty() && listIndex < tabKeys.size()) {
            return entriesById.get(tabKeys.get(listIndex));
        }

        return null;
    }

    public PlayerInfoList getSelectedEntry() {
        return getEntry(selectedIndex);
    }

    /**
     * Returns the display rows of the selected list, including any added markers, or null when no
     * list is selected.
     */
    public Vector<PlayerInfoItemData> getSelectedItems() {
        PlayerInfoList le = getSelectedEntry();
        return (le != null ? le.entries : null);
    }

    /**
     * Fills the header from the account data in the config (name, level with rank, avatar, and
     * credits and gems with separators), then shows the rank views.
     */
    public void updateHeader() {


        BaseDataStore config = BaseApplication.getInstance().getConfig();

        LeaderboardViews views = (LeaderboardViews)getSkin().getData();


        views.nameText.setText(config.getAccountDisplayName());
        views.levelText.setText(config.translate("LEVEL") + " ("
                + config.getAccountRank() + ")");
        views.avatarView.setImageBitmap(config.getProfileImage());

        views.goldView.label.setText(NumberUtils.formatWithSeparators(config.getAccountCredits()));
        views.goldView.setIcon(BaseApplication.getInstance().getRenderer().loadDrawable(204, false), 2);

        views.bonusView.label.setText("+ " + NumberUtils.formatWithSeparators(config.getAccountGems()) );
        views.bonusView.setIcon(BaseApplication.getInstance().getRenderer().loadDrawable(221, false), 2);

        views.rankLabel.setVisibility(android.view.View.VISIBLE);
        views.rankText.setVisibility(android.view.View.VISIBLE);
    }

    /**
     * A positive rank shows "#rank" in bold, so 7 gives "#7"; zero or less shows the not-in-top
     * text followed by playerRank, so playerRank must be set first.
     */
    private void updateRankLabel(int rank) {
        BaseDataStore config = BaseApplication.getInstance().getConfig();
        LeaderboardViews views = (LeaderboardViews)getSkin().getData();
        if (rank > 0) {
            views.rankLabel.setText(config.translate("MY_POSITION"));
            views.rankText.setPaintFlags(Paint.FAKE_BOLD_TEXT_FLAG
                    | Paint.ANTI_ALIAS_FLAG);
            views.rankText.setText("#" + rank);
        } else {
            views.rankLabel.setText(config.translate("NOT_IN_TOP_PART_1"));
            views.rankText.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
            views.rankText.setText(config.translate("NOT_IN_TOP_PART_2") + " "
                    + playerRank);
        }
    }

    /**
     * Highlights the tapped or swiped tab and stores its index, then copies rank data from the
     * selected list. An index past the keys selects 0, as on first load with no lists.
     */
    public void selectTab(int index) {

        BaseDataStore config = BaseApplication.getInstance().getConfig();

        LeaderboardViews views = (LeaderboardViews)getSkin().getData();

        for (int i = 0; i < views.tabButtons.length; i++) {
            if (i == index) {
                views.tabButtons[i].setTextColor(Color.WHITE);
                views.tabButtons[i].setSelected(true);

            } else {
                views.tabButtons[i].setTextColor(Color.WHITE);
                views.tabButtons[i].setSelected(false);
            }
        }
        String title = null;

        if ((index < 0) || (index >= tabKeys.size())) {
            selectedIndex = 0;
        } else {
            title = views.tabButtons[index].getText().toString();
            if (title.indexOf("(") != -1) {
                title = title.substring(0, title.indexOf("(") + 1);
            }
            selectedIndex = index;
        }

        if (getSelectedEntry() != null) {
            // playerRank is set before updateRankLabel because its else branch reads it; userId
            // records the list code for updateEntries.
            playerRank = getSelectedEntry().totalCount;
            updateRankLabel(getSelectedEntry().position);
            userId = getSelectedEntry().listCode;
        }

        Vector<PlayerInfoItemData> items = getSelectedItems();
        // An empty or missing list titles its page with the no-entries text.
        if (items == null || items.isEmpty()) {
            title = config.translate("NO_HALL_OF_FAME");
            pagerAdapter.setTitle(selectedIndex, title);
        }


        // show the message of list 1 only once
        if (!hallOfFameLoaded && tabKeys != null && !tabKeys.isEmpty() && tabKeys.get(index).equals(Integer.toString(1))) {
            // The flag is set only when a message exists, so a list without one is checked again
            // on later selections.
            String message = getSelectedEntry().message;
            if (message != null) {
                getBaseActivity().showMessage(message);
                hallOfFameLoaded = true;
            }
        }
    }

    /**
     * Rebuilds the lists from a server reply, adds marker rows, picks the tab to show and moves
     * the pager to it.
     */
    public void updateEntries(PlayerInfoList[] entries) {
        // skipReset skips the reset once
        if (skipReset)
            skipReset = false;
        else
            attachListeners();

        if (entries != null && entries.length > 0) {
            PlayerInfoList m = null;
            String key = null;
            for (PlayerInfoList entry : entries) {
                boolean alreadyInList = true;
                // Lists are matched by listCode; a new code is added only while at most three keys
                // exist, so there are at most four tabs and later lists are dropped.
                key = Integer.toString(entry.listCode);
                if (tabKeys.contains(key)) {
                    // A repeated code replaces its stored list; the removed one is kept in m so
                    // its bitmaps can be released below.
                    m = entriesById.remove(key);
                } else if (tabKeys.size() <= 3) {
                    tabKeys.add(key);
                } else {
                    alreadyInList = false;
                }

                if (alreadyInList) {
                    // The incoming entry object itself is stored, with a fresh row vector.
                    if(!entriesById.containsKey(key)) {
                        entry.entries = new Vector<PlayerInfoItemData>();

                        entriesById.put(key, entry);
                    }


                    // Add at most 15 entries
                    for (int i = 0; i < entry.players.length && i < 15 ; i++)
                        entry.entries.add(entry.players[i]);


                    // Check if we need to show the more option
                    if (entry.startIndex + 15 < entry.totalCount)
                        entry.entries.add(new PlayerInfoItemData(true));

                    // A list not starting at 0 also gets a marker at the front. Example:
                    // startIndex 15 and totalCount 40 give 15 players with one marker at each end,
                    // since 30 < 40.
                    if(entry.startIndex > 0)
                        entry.entries.add(0, new PlayerInfoItemData(true));

                }
            }
            // Tab labels are refreshed before selection, so selectTab reads the new button texts.
            refreshTabs();
            // Update the selected tracking if we only requested one list
            int selected = 0;
            // For a single-list reply, selected becomes the position of its key, or tabKeys.size()
            // when that key was not kept.
            if (entries.length == 1) {
                while (selected < tabKeys.size()
                        && (!tabKeys.get(selected).equals(key)))
                    selected++;
            }

            // Keep the current tab if it still shows the same list
            selected = selectedIndex < tabKeys.size()
                    && userId == getSelectedEntry().listCode ? selectedIndex :
                    selected;

            selectTab(selected);

            // release bitmaps of the replaced list that no other list still uses
            if (entries.length == 1 && m != null && m.entries != null) {
                // Only a single-list reply uses m, because m holds just the last list that was
                // replaced.
                recycleUnusedBitmaps(m.entries);
            }
        }

        // Runs for every reply, so an empty one still redraws the cleared pages and moves the
        // pager to selectedIndex.
        pagerAdapter.refreshAll();
        pagerAdapter.notifyDataSetChanged();
        detachListeners().pager.setCurrentItem(selectedIndex);
    }

    /**
     * Collects every image URL still referenced by any stored list, then removes from the shared
     * cache and recycles each bitmap of the given rows whose URL is not in that set. The
     * application's cached bitmap is never recycled, and nothing happens when the cache is null.
     */
    private void recycleUnusedBitmaps(Vector<PlayerInfoItemData> items)
    {
        if(PlayerListAdapter.playerImageCache != null)
        {
            Enumeration<PlayerInfoList> entries = entriesById.elements();

            Hashtable<String, PlayerInfoItemData> players = new Hashtable<String, PlayerInfoItemData>();

            while(entries.hasMoreElements())
            {
                Vector<PlayerInfoItemData> pl = entries.nextElement().entries;
                if(pl != null)
                {
                    for(PlayerInfoItemData player : pl)
                    {
                        if(player.imageUrl != null)
                            players.put(player.imageUrl, player);
                    }
                }
            }

            for(PlayerInfoItemData itemData : items)
            {
                if(itemData.imageUrl != null && !players.containsKey(itemData.imageUrl))
                {
                    Bitmap b = PlayerListAdapter.playerImageCache.remove(itemData
                            .imageUrl);
                    if(b != null && b != BaseApplication.getInstance().getCachedBitmap())
                        b.recycle();
                }
            }
        }
    }


    private void requestLeaderboard() {

        // Asks the data store for lists with this fragment's listCode and shows the loading text
        // on page 0 until the reply arrives through onRawEvent.
        SlotMachinesApplication.getSlotsInstance().getSlotDataStore().requestList(-1,
                15, listCode, 3);

        pagerAdapter.setTitle(0, BaseApplication.getInstance().getConfig().translate("LOADING_LIST"));

    }

    @Override
    protected void onEvent3(Event event)
    {
    }

    /**
     * Labels one button per key and hides the rest, then resets page 0's title to the no-entries
     * text.
     */
    private void refreshTabs() {
        BaseDataStore config = BaseApplication.getInstance().getConfig();
        LeaderboardViews views = (LeaderboardViews)getSkin().getData();

        // update visibility and values
        for (int i = 0; i < views.tabButtons.length; i++) {
            if (i < tabKeys.size()) {
                PlayerInfoList entry = getEntry(i);
                // show the item count only for category 1
                String category = entry.category == 1 ? " ("
                        + entry.totalCount + ")" : "";
                // Example: title "Weekly" with totalCount 42 in category 1 gives "Weekly (42)".
                String tabText = entry.title + category;
                views.tabButtons[i].setText(tabText);
                views.tabButtons[i].setVisibility(android.view.View.VISIBLE);
            } else {
                views.tabButtons[i].setVisibility(android.view.View.INVISIBLE);
            }
        }

        String col = config.translate("NO_HALL_OF_FAME");
        pagerAdapter.setTitle(0, col);
    }

    @Override
    public void onResume()
    {
        // Frame drawables load only when null, so they persist across pause and resume and reload
        // after dispose; each resume also requests fresh lists and reports the screen.
        ResourceManager atlas = BaseApplication.getInstance().getRenderer();
        if(topFrameDrawable == null)
            topFrameDrawable = atlas.loadDrawable(232, false);

        if(middleFrameDrawable == null)
            middleFrameDrawable = atlas.loadDrawable(233, false);

        if(bottomFrameDrawable == null)
            bottomFrameDrawable = atlas.loadDrawable(234, false);

        requestLeaderboard();

        AppAnalytics.reportAppScreen("Leaderboard");

        super.onResume();
    }

    // Create the skin that holds this fragment's views
    @Override
    protected FragmentSkin createSkin() {
        return new LeaderboardSkin(this);
    }

    @Override
    protected EventFlags getEvents() {

        // Asks the base fragment to deliver events and back-key presses to this fragment.
        EventFlags events = new EventFlags();

        events.registerEvents = true;

        events.registerBackKey = true;

        return events;
    }

}
