/*
 * Shows the slot selection screen: a pager of slot grids with page dots, arrow images and a
 * progress bar, filled from the slot list held in the application's slot config. onViewReady and
 * onResume either request that list through requestSlotData, guarded by loadInFlight, or call
 * showSlots. showSlots rebuilds the slot list and the id-to-position map, attaches the adapter,
 * jumps to a requested slot and redraws the dots. A LIST_SLOTS event calls showSlots again once
 * the list arrives, and image download completions or failures refresh each grid's images.
 * dispose, run from onPause when a reload is pending, releases the views, adapter, downloads and
 * dot bitmaps, and onResume then rebuilds them.
 */
package alnovio;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.telletia.slotmachines.activities.SlotMachinesMenuActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * SlotMachinesMenuActivity fragment: Slot selection screen
 */
public class SlotSelectionFragment extends BaseFragment implements FragmentEventListener {

    /**
     * Adapter for the pager, handles the slot grids per page
     */
    private SlotPagerAdapter slotPagerAdapter;
    /**
     * Pager that holds the grids
     */
    private ViewPager pager;
    /**
     * Maps slot ids to their positions in the slot list
     */
    private HashMap<String, Integer> slotPositions;
    /**
     * Keeps downloads for current slots
     */
    private BlockManager imageLoader;

    /**
     * The drawable for the page position dots of the pages that are not current
     */
    private BitmapDrawable normalBackground;

    /**
     * The drawable for the page position dot of the current page
     */
    private BitmapDrawable selectedBackground;

    /**
     * Progress indicator shown while we request the list of available slots
     */
    private ProgressBar loadingBar;
    /**
     * Holds the page position dots
     */
    private LinearLayout dotsLayout;
    /**
     * Left arrow image of the pager
     */
    private ImageView leftArrow;

    /**
     * Right arrow image of the pager
     */
    private ImageView rightArrow;
    /**
     * The top layout for the fragment.
     */
    private RelativeLayout rootLayout;

    private String selectedSlotName = null;

    /**
     * Slot id to open once the list is shown, taken from the SlotId argument or from selectSlot.
     * The value "first slot" stands for the first listed slot. It is cleared after each attempt
     * and on pause.
     */
    private String requestedSlotId = null;

    /**
     * When set, onPause disposes everything and the next onResume rebuilds the adapter and
     * reloads; onResume clears it after the rebuild.
     */
    private boolean reloadPending = false;

    /**
     * Reset to this default text on each onPause.
     */
    private String requestedSlotTag = "NO REQUESTED SLOT";

    /**
     * Stored through its accessors and dropped on dispose.
     */
    private Runnable pendingAction;

    /**
     * Keeps requestSlotData from sending a second request while one is open; it is cleared on
     * resume, on a LIST_SLOTS or SERVER_ERROR event, and in onItemChanged.
     */
    private boolean loadInFlight = false;

    /**
     * Set when the view is inflated so the first selectRequestedSlot starts the pager on page 0.
     */
    private boolean firstResume = false;

    @Override
    protected void onViewReady(View rootView, Bundle savedInstanceState) {
        // The progress bar stays visible until showSlots hides it, which happens here at once if
        // the list is already loaded, or later when the LIST_SLOTS event arrives.
        rootLayout = (RelativeLayout) rootView.findViewById(ViewIds.slotSelectionRoot);
        dotsLayout = (LinearLayout) rootView.findViewById(ViewIds.pageIndicator);
        loadingBar = (ProgressBar) rootView.findViewById(ViewIds.slotsProgress);
        loadingBar.setVisibility(View.VISIBLE);
        setPager((ViewPager) rootView.findViewById(ViewIds.slotsPager));
        setSlotPositions(new HashMap<String, Integer>());

        Bundle args = getArguments();
        if (args != null) {
            requestedSlotId = args.getString("SlotId");
            // Overwriting SlotId with an empty string makes the argument one-shot: a later
            // onViewReady with the same arguments finds a zero-length id, which
            // selectRequestedSlot ignores.
            args.putString("SlotId", "");
        }

        leftArrow = (ImageView) rootView.findViewById(ViewIds.leftArrow);
        rightArrow = (ImageView) rootView.findViewById(ViewIds.rightArrow);

        //adapter
        slotPagerAdapter = new SlotPagerAdapter(this);
        // initBackgrounds reads the adapter's base padding, so the adapter must be created first.
        initBackgrounds();
        getPager().setOnPageChangeListener(new PagerPageChangeListener(this));
        if (SlotMachinesApplication.getSlotsInstance().getSlotConfig().saveLoginDetailsToFile() == null) {
            requestSlotData(true);
        } else {
            showSlots();
        }
        ((SlotMachinesMenuActivity) getBaseActivity()).logFragmentStack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootLayout = inflater.inflate(LayoutIds.slotSelection, container, false);
        // Marks that the next selectRequestedSlot should reset the pager to page 0.
        firstResume = true;
        return rootLayout;
    }

    /**
     * Sizes the dot strip to a fifth of the adapter's base padding (a padding of 100 gives 20 px)
     * and loads the two dot bitmaps from the renderer. dispose recycles those bitmaps, so this
     * must run again before buildDotIndicators after a dispose.
     */
    private void initBackgrounds() {
        ((RelativeLayout.LayoutParams) dotsLayout.getLayoutParams()).height =
                (int) (slotPagerAdapter.getBasePadding() * 0.2);
        normalBackground = new BitmapDrawable(getResources(),
                SlotMachinesApplication.getSlotsInstance().getRenderer().loadBitmap(310, false));
        selectedBackground = new BitmapDrawable(getResources(),
                SlotMachinesApplication.getSlotsInstance().getRenderer().loadBitmap(334, false));
    }

    /**
     * Each dot is a square a tenth of the base padding wide (a padding of 100 gives 10 px), with
     * side margins of a quarter of the normal dot bitmap's height. pageCount + 1 dots are added,
     * and the one at the adapter's current index gets the selected drawable.
     */
    final void buildDotIndicators() {

        int dotSide = (int) (getSlotAdapter().getBasePadding() * .1);
        dotsLayout.removeAllViews();
        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dotSide, dotSide);
        dotParams.setMargins(normalBackground.getBitmap().getHeight() / 4, 0,
                normalBackground.getBitmap().getHeight() / 4, 0);

        for (int i = 0; i <= getSlotAdapter().pageCount; i++) {
            ImageView view = new ImageView(getActivity());
            if (i == getSlotAdapter().getCurrentIndex()) {
                view.setBackgroundDrawable(selectedBackground);
            } else {
                view.setBackgroundDrawable(normalBackground);
            }
            dotsLayout.addView(view, dotParams);

        }
    }

    /**
     * Queues a download of each slot's icon and, where present, its mode icon, saved to the
     * database, in one block named SLOT_IMAGES_BLOCK whose COMPLETE and FAILURE events reach
     * onEvent. If the list is still missing, it requests the list and starts no downloads.
     */
    private void requestSlotImages() {
        SlotListResponse slots = SlotMachinesApplication.getSlotsInstance().getSlotConfig().saveLoginDetailsToFile();

        if (slots == null) {
            requestSlotData(true);
        }
        if (imageLoader == null) {
            imageLoader = new BlockManager();
        }
        imageLoader.setName("SLOT_IMAGES_BLOCK");
        imageLoader.addListener(DownloadEventType.COMPLETE, this);
        imageLoader.addListener(DownloadEventType.FAILURE, this);

        if (slots != null) {
            int i = 0;
            SlotInfo[] slotArray = (SlotInfo[]) slots.getElements();
            // Keyed by URL, so a URL shared by several slots is downloaded once; a later duplicate
            // replaces the earlier bundle.
            Hashtable queue = new Hashtable();
            for (i = 0; i < slotArray.length; i++) {
                HttpBundle eb = new HttpBundle(slotArray[i].iconUrl, null, SaveMode.SAVE_TO_DB,
                        BitmapLoader2.class);
                eb.cacheable = false;
                queue.put(slotArray[i].iconUrl, eb);

                if (slotArray[i].modeIconUrl != null) {
                    eb = new HttpBundle(slotArray[i].modeIconUrl, null, SaveMode.SAVE_TO_DB,
                            BitmapLoader2.class);
                    queue.put(slotArray[i].modeIconUrl, eb);
                }
            }

            HttpBundle[] bundles = new HttpBundle[queue.size()];

            Iterator itr = queue.keySet().iterator();
            i = 0;
            while (itr.hasNext()) {
                HttpBundle eb = (HttpBundle) queue.get((String) itr.next());
                // Every bundle gets priority -1000 before the block starts.
                eb.priority = -1000;
                bundles[i] = eb;
                i++;
            }

            imageLoader.start(null, -1, bundles);
        }
    }

    /**
     * Looks up the download bundle for a URL in the current block and, if its result is still
     * empty, fills it with a fresh result from the bundle's parser, so callers get a non-null data
     * holder. Returns null when no block exists or the URL was not queued.
     */
    public HttpBundle findSlotImage(String url) {
        HttpBundle bundle = null;

        if (imageLoader != null) {
            bundle = imageLoader.getRequest(url);
            if (bundle != null) {
                if (bundle.out.data == null) {
                    bundle.out.data = bundle.getParser(true).newResult();
                }
            }
        }
        return bundle;
    }

    @Override
    public void onResume() {
        // Clearing loadInFlight lets a request that was lost while paused be sent again.
        super.onResume();
        loadInFlight = false;
        getBaseActivity().addListener(FocusChangeType.FOCUS_CHANGED, this);
        AppAnalytics.reportAppScreen("Slot Selection");
        ((SlotMachinesMenuActivity) getBaseActivity()).restartWithScreen(0);

        if (rootLayout != null) {
            rootLayout.setVisibility(View.VISIBLE);
        }
        if (dotsLayout != null) {
            dotsLayout.setVisibility(View.VISIBLE);
        }
        // When a rebuild is due, this recreates the adapter and dot drawables that dispose
        // released.
        if (attachListeners()) {
            slotPagerAdapter = new SlotPagerAdapter(this);
            initBackgrounds();
            if (SlotMachinesApplication.getSlotsInstance().getSlotConfig().saveLoginDetailsToFile() == null) {
                requestSlotData(true);
            } else {
                showSlots();
            }
            reloadPending = false;
        }
    }

    /**
     * Sends at most one list request at a time. In this class filtered is false only for the
     * reload after an account switch.
     */
    private void requestSlotData(boolean filtered) {
        if (!loadInFlight) {
            loadInFlight = true;
            SlotMachinesApplication.getSlotsInstance().getSlotDataStore().showToggleOnPopup(filtered);
        }
    }

    /**
     * True after a reload set up by setReloadPending, or when the list has arrived while the
     * progress bar is still showing.
     */
    public boolean attachListeners() {
        return reloadPending || (loadingBar.getVisibility() == View.VISIBLE
                && SlotMachinesApplication.getSlotsInstance().getSlotConfig().saveLoginDetailsToFile() != null);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Removes the focus listener that onResume added. A pending reload disposes the screen;
        // otherwise a funnel step is reported. The requested slot is dropped either way, so it is
        // not reopened on the next resume.
        getBaseActivity().removeListener(FocusChangeType.FOCUS_CHANGED, this);
        if (reloadPending) {
            dispose();
        } else {
            SlotFunnelTracker.reportSlotStep(8192, SlotFunnelTracker.firstSlotId);
        }

        requestedSlotTag = "NO REQUESTED SLOT";
        requestedSlotId = null;
    }

    @Override
    public void dispose() {
        // Hides the layouts and releases the adapter, the download block and the dot bitmaps.
        // Afterwards slotPagerAdapter is null until onResume recreates it.
        super.dispose();
        if (rootLayout != null) {
            rootLayout.setVisibility(View.INVISIBLE);
        }
        if (dotsLayout != null) {
            dotsLayout.setVisibility(View.INVISIBLE);
            dotsLayout.removeAllViews();
        }
        if (slotPositions != null) {
            slotPositions.clear();
        }
        if (slotPagerAdapter != null) {
            slotPagerAdapter.release();
            slotPagerAdapter = null;
            // The pager is detached so that attachAdapter sets the new adapter on the next
            // showSlots.
            pager.setAdapter(null);

        }
        if (imageLoader != null) {
            imageLoader.resetState();
            imageLoader.close3();
            imageLoader = null;
        }
        if (normalBackground != null && normalBackground.getBitmap() != null) {
            // A recycled bitmap can't be drawn, so initBackgrounds must reload both before the
            // dots are built again.
            normalBackground.getBitmap().recycle();
            normalBackground = null;
        }
        if (selectedBackground != null && selectedBackground.getBitmap() != null) {
            selectedBackground.getBitmap().recycle();
            selectedBackground = null;
        }
        pendingAction = null;
    }

    /**
     * Opens the slot asked for while this lobby is shown, as a new lobby opens its SlotId argument (or, with the
     * list still on its way, once it arrives).
     */
    public void selectSlot(String slotId) {
        requestedSlotId = slotId;
        showSlots();
    }

    private void showSlots() {

        // The steps run in this order because buildDotIndicators reads the current index that
        // selectRequestedSlot sets, and selectRequestedSlot needs the adapter attached to the
        // pager. Nothing after the image request runs when the config returns no slots.
        loadingBar.setVisibility(View.GONE);
        requestSlotImages();
        SlotInfo[] nodes = SlotMachinesApplication.getSlotsInstance().getSlotConfig().clearLoginNames();
        if (nodes != null) {
            populateSlots(nodes);
            attachAdapter();
            selectRequestedSlot(nodes);
            buildDotIndicators();
        }
    }

    @Override
    public void onRawEvent(Message2 event) {
        BillingEventType type = event.getType();

        // The event code decides which enum the type is cast to. A server error only frees the
        // request guard, while LIST_SLOTS frees it and shows the newly arrived list.
        if (type.getCode() == ColorIds2.colorB) {
            switch ((ServerMessageType) type) {
                case SERVER_ERROR:
                    loadInFlight = false;
                    break;
            }
        } else if (type.getCode() == ColorIds2.colorA) {
            switch ((ServerCommand) type) {
                case LIST_SLOTS:
                    loadInFlight = false;
                    showSlots();
                    break;
            }
        }
        super.onRawEvent(event);
    }

    @Override
    public void handle(ServiceMessage msg, Message2 msgData) {
        super.handle(msg, msgData);
        // After an account switch the list is requested unfiltered.
        if (msg == ServiceMessage.SM_USER_ACCOUNT_SWITCHED) {
            requestSlotData(false);
        }
    }

    @Override
    public void onItemChanged(int id, boolean success) {
        // Any item change frees the list request guard before the base handling runs.
        loadInFlight = false;
        super.onItemChanged(id, success);
    }

    private void attachAdapter() {
        // Set only once, so a repeated showSlots keeps the existing pager adapter.
        if (getPager().getAdapter() == null) {
            getPager().setAdapter(getSlotAdapter());
        }
    }

    /**
     * Turns the requested id into a page and a grid position at 8 slots per page; index 19 gives
     * page 2 and position 3. The pager animates to that page. A loading message shows for an open
     * or preview slot that has no extra message. A click on that position is then posted. Without
     * a match, the current index is kept.
     */
    private void selectRequestedSlot(SlotInfo[] nodes) {

        int slotPos = -1;

        if (firstResume) {
            firstResume = false;
            getSlotAdapter().setCurrentIndex(0);
        }
        if (requestedSlotId != null && requestedSlotId.length() > 0) {

            if (requestedSlotId.equals("first slot")) {
                // The marker value "first slot" maps to the id of the first listed slot.
                requestedSlotId = nodes[0].slotId;
            }

            for (int i = 0; i < nodes.length; i++) {
                if (nodes[i].slotId.equals(requestedSlotId)) {
                    // 8 slots per page
                    getSlotAdapter().setCurrentIndex(i / 8);
                    getPager().setCurrentItem(getSlotAdapter().getCurrentIndex(), true);
                    slotPos = i % 8;

                    if ((nodes[i].open || nodes[i].preview) && nodes[i].extraSlotMessage == null) {
                        String msg = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getText("PREVIEW_MODE_LOADING");
                        getBaseActivity().showMessage(msg, true);
                    }

                    break;
                }
            }
            if (slotPos != -1) {
                // Clicked once the pager has built its pages, which a new lobby's pager does at its first layout.
                final int position = slotPos;
                getPager().post(() -> getSlotAdapter().createItemClickListener().onItemClick(null, null, position, 0L));
            }
            // Cleared so the next showSlots does not open the same slot again.
            requestedSlotId = null;
        }

        // Keeps the pager's page in step with the adapter's current index whether or not a slot
        // was found.
        getPager().setCurrentItem(getSlotAdapter().getCurrentIndex(), false);
    }

    /**
     * Empties the adapter's slot list and the id-to-position map, then refills both in list order
     * before refreshing the progress bars and all grids.
     */
    private void populateSlots(SlotInfo[] nodes) {
        detachListeners();

        for (int i = 0; i < nodes.length; i++) {
            addSlot(nodes[i], i);
        }
        getSlotAdapter().updateProgressBars(nodes);
        getSlotAdapter().refreshAll();
    }

    /**
     * Empties the adapter's slot list and the position map; populateSlots calls it before
     * refilling them.
     */
    public void detachListeners() {
        getSlotAdapter().getSlotList().clear();
        getSlotPositions().clear();
    }

    public void addSlot(SlotInfo node, int pos) {
        getSlotAdapter().getSlotList().addSlotNoTag(node);
        // A duplicate slot id keeps the later position.
        getSlotPositions().put(node.slotId, pos);
    }

    /**
     * Handles only the slot image block's events. On completion or failure, every grid reloads its
     * images and the event's result data is cleared.
     */
    void handleImagesBlock(DownloadEvent event) {
        if (event.getSource().getKey() == "SLOT_IMAGES_BLOCK") {
            switch (event.getType12()) {
                case COMPLETE:
                case FAILURE:
                    releaseSlotViews();
                    event.request.out.data = null;
                    break;
            }
        }
    }

    void releaseSlotViews() {
        // Grids that have no adapter yet are skipped.
        for (int i = 0; i < slotPagerAdapter.getGridCount(); i++) {
            GameGridAdapter adapter = (GameGridAdapter) getSlotAdapter().getGridAdapter(i);
            if (adapter != null) {
                adapter.refreshImages();
            }
        }
    }

    @Override
    public void onEvent(Event e) {
        // Routes by macro type: 8 goes to the image-block handler and 100 to the focus handler,
        // and other types are ignored.
        switch (e.getMacroType2()) {
            case 8:
                handleImagesBlock((DownloadEvent) e);
                break;
            case 100:
                handleRefresh((FocusChangedEvent) e);
                break;
        }
    }

    private void handleRefresh(FocusChangedEvent event) {

        // When the activity loses focus, every running slot world download in the adapter's task
        // table is stopped; gaining focus does nothing here.
        Hashtable<String, SlotWorldLoadTask> set = slotPagerAdapter.getSlotList().getTasks();
        if (!event.focused && set != null) {
            for (String slotName : set.keySet()) {
                slotPagerAdapter.stopDownload3(slotName);
            }
        }
    }

    @Override
    protected EventFlags getEvents() {
        // Asks the base class to register this fragment for events and for the back key.
        EventFlags events = new EventFlags();
        events.registerEvents = true;
        events.registerBackKey = true;
        return events;
    }

    @Override
    protected void onEvent3(Event e) {
        // Reports a funnel step each time this callback fires.
        SlotFunnelTracker.reportSlotStep(4096, SlotFunnelTracker.firstSlotId);
    }

    @Override
    protected FragmentSkin createSkin() {
        // This screen uses no skin.
        return null;
    }

    public SlotPagerAdapter getSlotAdapter() {
        return slotPagerAdapter;
    }

    public ViewPager getPager() {
        return pager;
    }

    public void setPager(ViewPager pager) {
        this.pager = pager;
    }

    public void setRequestedSlotTag(String requestedSlotTag) {
        this.requestedSlotTag = requestedSlotTag;
    }

    public String getRequestedSlotTag() {
        return requestedSlotTag;
    }

    public void setSelectedSlotName(String name) {
        this.selectedSlotName = name;
    }

    public Runnable getPendingAction() {
        return pendingAction;
    }

    public void setPendingAction(Runnable pendingAction) {
        this.pendingAction = pendingAction;
    }

    public HashMap<String, Integer> getSlotPositions() {
        return slotPositions;
    }

    public void setSlotPositions(HashMap<String, Integer> slotPositions) {
        this.slotPositions = slotPositions;
    }

    public void setReloadPending(boolean reloadPending) {
        this.reloadPending = reloadPending;
    }

    public ImageView getLeftArrow() {
        return leftArrow;
    }

    public ImageView getRightArrow() {
        return rightArrow;
    }
}
