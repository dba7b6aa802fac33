/*
 * Splits the slot load queue into pages of eight and gives each page a cached GameGridAdapter. The
 * constructor builds the queue and registers it with the download tracker. It then sizes the arrow
 * buttons from the renderer's dimensions and restores the last viewed page. Download events of
 * macro type 8 drive progress, completion and failure handling on the current page's adapter. A
 * finished download that matches the requested slot tag joins that slot. After release, slotList
 * is null, so nothing that calls getSlotList may run afterwards.
 */
package alnovio;

import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.telletia.slotmachines.application.SlotMachinesApplication;

import java.util.HashMap;

public class SlotPagerAdapter extends GridPagerAdapter implements FragmentEventListener
{
    /**
     * Holds grid adapters per clamped page index. It is separate from the base class's page cache
     * and is emptied only by clearGridPages.
     */
    SparseArray<GameGridAdapter> gridPages;
    /**
     * Despite the names, columnsPerRow and rowsPerScreen hold the renderer's width and height.
     * Only rowsPerScreen feeds the layout sizes.
     */
    protected int columnsPerRow;
    private int currentIndex;
    protected int rowsPerScreen;
    private DiskCache downloadTracker;
    private ImageView previousButton;
    private ImageView nextButton;
    protected HashMap<String, ProgressBar> progressBars;
    private SlotWorldLoadQueue slotList;
    /**
     * The last index passed to createGridAdapter, recorded before clamping.
     */
    private int currentPage;

    private final int firstPage = 0;
    private final int noPage = -1;
    /**
     * Holds the zero-based index of the last page, not the number of pages. It stays -1 until the
     * first createGridAdapter call computes it. NextPageListener allows moving forward only while
     * the current index is below it.
     */
    public int pageCount = noPage;

    public SlotPagerAdapter(SlotSelectionFragment pagerHost2)
    {
        super(pagerHost2);
        pagerHost = pagerHost2;
        // The queue must exist before the tracker is given it as its protector.
        setSlotList(new SlotWorldLoadQueue(this));
        downloadTracker = SlotMachinesApplication.getSlotsInstance().getTimerPool();
        downloadTracker.setProtector(slotList);
        downloadTracker.trimCache(null);

        progressBars = new HashMap<String, ProgressBar>();

        gridPages = new SparseArray<GameGridAdapter>();
        ResourceManager renderer = SlotMachinesApplication.getSlotsInstance().getRenderer();
        columnsPerRow = renderer.getWidth();
        rowsPerScreen = renderer.getHeight();

        // Must run after rowsPerScreen is set, because every size computed in computeSizes derives
        // from it.
        layoutControls();
        // Restores the page that onSlotRequested stored when a slot was last joined.
        Integer curPageIndex = (Integer) SlotMachinesApplication.getSharedValue("LAST_VIEWED_PAGE");
        if (curPageIndex != null)
            setCurrentIndex(curPageIndex.intValue());
    }
    
    /**
     * All of these are derived in computeSizes from basePadding, except columnCount, rowCount and
     * edgeMargin, which depend on the screen resolution.
     */
    protected int thumbSize;
    protected int bottomMargin;
    protected int topMargin;
    protected int sideMargin;
    protected int edgeMargin;
    protected int columnCount;
    protected int rowCount;
    protected int itemHeight;
    protected int pageSpacing;
    private int basePadding;
    
    /**
     * Both arrows become squares of thumbSize, with edgeMargin on their outer side.
     */
    private void layoutControls()
    {
    	computeSizes();
        previousButton = pagerHost.getLeftArrow();
        nextButton = pagerHost.getRightArrow();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previousButton.getLayoutParams();
        layoutParams.height = thumbSize;
        layoutParams.width = thumbSize;
        layoutParams.setMargins(edgeMargin, 0, 0, 0);
        layoutParams = (RelativeLayout.LayoutParams) nextButton.getLayoutParams();
        layoutParams.height = thumbSize;
        layoutParams.width = thumbSize;
        layoutParams.setMargins(0, 0, edgeMargin, 0);

        updateNavButtons();
    }


    /**
     * Each call attaches fresh click listeners. Visibility: at index 0 only "next" shows; strictly
     * between 0 and pageCount both show; at or past pageCount only "previous" shows. Example with
     * pageCount 2: index 1 shows both, and index 2 shows only "previous".
     */
    public void updateNavButtons()
    {
        previousButton.setOnClickListener(new PreviousPageListener(this));
        nextButton.setOnClickListener(new NextPageListener(this));
        if (previousButton != null && nextButton != null)
        {
            if (getCurrentIndex() == firstPage)
            {
                nextButton.setVisibility(View.VISIBLE);
                previousButton.setVisibility(View.INVISIBLE);
            }
            else if (getCurrentIndex() > firstPage && getCurrentIndex() < pageCount)
            {
                nextButton.setVisibility(View.VISIBLE);
                previousButton.setVisibility(View.VISIBLE);
            }
            else
            {
                nextButton.setVisibility(View.INVISIBLE);
                previousButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Example: rowsPerScreen 1000 gives basePadding 290, margins of 26, itemHeight 101, thumbSize
     * 95 and selectedPosition 29. A resolution not listed in the switch leaves columnCount,
     * rowCount and edgeMargin unchanged.
     */
    private void computeSizes()
    {
        ScreenResolution res = SlotMachinesApplication.getSlotsInstance().getRenderer().getScreenRes();
        setBasePadding((int)(rowsPerScreen * .29f));
        topMargin = (int) (getBasePadding() * .09f);
        bottomMargin = (int) (getBasePadding() * .09f);
        sideMargin =  (int)(getBasePadding() * .09f);
        
        itemHeight = (int) (getBasePadding() * .35f);
        thumbSize = (int) (getBasePadding() * .33f);
        
        // This value becomes the vertical spacing of each grid that GridPage builds.
        setSelectedPosition((int) (getBasePadding() * .10f));

        switch (res)
        {
            case SMALL:
                columnCount = 2;
                rowCount = 1;
                edgeMargin = 2;
                break;
            case MEDIUM:
                columnCount = 3;
                rowCount = 5;
                edgeMargin = 7;
                break;
            case LARGE:
                columnCount = 4;
                rowCount = 10;
                edgeMargin = 10;
                break;
            case X_LARGE:
                columnCount = 5;
                rowCount = 11;
                edgeMargin = 15;
                break;
            case XX_LARGE:
                columnCount = 6;
                rowCount = 14;
                edgeMargin = 20;
                break;
        }
        
        // Example: MEDIUM with basePadding 290 gives 26 + 5 = 31.
        pageSpacing = (int)(getBasePadding() * .09f) + rowCount;
    }

    @Override
    public BaseAdapter createGridAdapter(int index)
    {
    	currentPage = index;
    	// pageCount is computed once from the list size. Example: 20 slots give 2, and 16 slots
    	// give 16/8 - 1 = 1. An empty list gives -1, so the value is recomputed on the next call.
    	if (pageCount == noPage)
    	{
    		if (getSlotList().size() % 8 != 0)
    			pageCount = (int) (getSlotList().size() / 8) ;
    		else
    			pageCount = (int) (getSlotList().size() / 8)  - 1;
    	}
    	// Positions beyond the last page share the last page's adapter.
    	if (index > pageCount)
    		index = pageCount;
    	
        // Every adapter is built over the same slotList. Only the page index keys the cache.
        GameGridAdapter adapter = gridPages.get(index);
        if (adapter == null)
        {
            adapter = new GameGridAdapter(pagerHost, slotList);
            gridPages.put(index, adapter);
        }
        return adapter;
    }
    
  public int getCurrentPage() {
	    return currentPage;
	  }
    
    @Override
    public AdapterView.OnItemClickListener createItemClickListener()
    {
        return new SlotItemClickListener(this);
    }

    /**
     * Rounds the slot count up to whole pages of eight, with at least 1. Example: 20 slots give 2
     * + 1 = 3, and a null or empty list gives 1.
     */
    @Override
    public int getCount()
    {
        int toReturn = 1;
    	if (getSlotList()!=null && getSlotList().size() > 0) 
    	{
    		toReturn = (int) (getSlotList().size()/8);
    		if (getSlotList().size() % 8 > 0)
    		{
    			toReturn++;
    		}
    	}
        return toReturn;
    }

    /**  Cancel all progress indications. */
    protected void cancelAllProgress()
    {
        // Each queued task's key is used as the progress-bar key.
        for (String url : getSlotList().getTasks().keySet())
            hideProgress(url);
    }

    private void hideProgress(String slotId)
    {
        if (progressBars != null)
        {
            // Removing the entry means a bar is hidden only once; an unknown id is ignored.
            ProgressBar b = progressBars.remove(slotId);
            if (b != null)
                b.setVisibility(View.GONE);
        }
    }

    public void stopDownload3(String slotId)
    {
        AppLog.log(this, "stopDownload()", "slotId=", slotId);
        hideProgress(slotId);
        getSlotList().cancelTask(slotId);
    }

    /**
     * Tasks are cancelled before the queue is cleared and nulled, and the tracker's protector set
     * in the constructor is then dropped.
     */
    public void release()
    {
        slotList.cancelAll();
        slotList.clear();
        slotList = null;
        progressBars.clear();
        clearGridPages();
        downloadTracker.clearProtector();
    }

    public void updateProgressBars(SlotInfo[] values)
    {
        if (gridPages != null)
        {
            for (int i = 0; i < values.length; i++)
            {
                // Values are taken eight per page in array order. Example: value 10 belongs to
                // page 1. Pages without a cached adapter are skipped.
                int index = i / 8;
                GameGridAdapter gridAdapter = gridPages.get(index);
                if (gridAdapter != null)
                {
                    gridAdapter.addHolder(values[i].slotId);
                }
            }
        }
    }

    protected void clearGridPages()
    {
        if (gridPages != null)
        {
            for (int i = 0; i < gridPages.size(); i++)
            {
                // Each adapter is closed before the map is cleared, so none is dropped while still
                // open.
                GameGridAdapter gridAdapter = gridPages.valueAt(i);
                if (gridAdapter != null)
                    gridAdapter.close3();
            }
            gridPages.clear();
        }
    }

    @Override
    public void onEvent(Event event)
    {
        // Only events whose macro type is 8 are treated as download events; all others are
        // ignored.
        switch (event.getMacroType2())
        {
            case 8:
                onHttpBlockEvent2((DownloadEvent) event);
                break;
        }
    }

    void onHttpBlockEvent2(DownloadEvent event)
    {
        // Only the current page's adapter is consulted. The event is dropped if that page has no
        // adapter or the event carries no slot id.
        GameGridAdapter gridAdapter = (GameGridAdapter) getGridAdapter(getCurrentIndex());
        String slotId = (String) event.bundle.get("slot id");
        if (gridAdapter != null && slotId != null)
        {
            int index = gridAdapter.getIndex(slotId);
            // The slot can be null when the id is not on this page. COMPLETE then stops early, and
            // PROGRESS only logs.
            SlotInfo slot = gridAdapter.getItemAt(Integer.valueOf(index).intValue());
            switch (event.getType12())
            {
                case COMPLETE:
                    AppLog.log(this, "onHttpBlockEvent() COMPLETE", "slotId=", slotId);
                    if (slot == null)
                        break;
                    // The order matters: the progress bar is hidden and the task cancelled before
                    // the rank level is stored and the cache trimmed for this id. onSlotRequested
                    // runs last.
                    slot.highlighted = true;
                    stopDownload3(slot.slotId);
                    SlotMachinesApplication.putSharedValue("SlotMinLevel", Integer.valueOf(slot.rankLevel));
                    downloadTracker.trimCache(slotId);
                    MiniGameManager.INSTANCE.setup(slot);
                    onSlotRequested(slot.slotId);
                    break;
                case FAILURE:
                {
                    AppLog.log(this, "onHttpBlockEvent() FAILURE", "slotId=", slotId);
                    stopDownload3(slotId);
                    ServerPopup popup = new ServerPopup();
                    BaseDataStore dataStore = SlotMachinesApplication.getSlotsInstance().getSlotConfig();
                    // The popup text depends only on whether the failure was for lack of space.
                    if (event.getResultCode() == FailureReason.NO_SPACE_LEFT)
                    {
                        popup.setTexts(dataStore.translate("DOWNLOAD_ERROR_NO_SPACE_TITLE"),
                                null, dataStore.translate("DOWNLOAD_ERROR_NO_SPACE"));
                    }
                    else
                    {
                        popup.setTexts(dataStore.translate("DOWNLOAD_ERROR_TITLE"),
                                null, dataStore.translate("DOWNLOAD_ERROR_MSG"));
                    }
                    pagerHost.getBaseActivity().addPopup(popup);
                    break;
                } 
                case PROGRESS:
                    AppLog.log(this, "onHttpBlockEvent() PROGRESS", "slotId=", slotId, "Progress",
                        Float.valueOf(((float) event.total) / event.progress),
                        Boolean.valueOf(slot != null), event.total + "/" + event.progress);
                    if (slot != null)
                    {
                        // Example: total 50 with progress 200 stores 0.25, while total 200 with
                        // progress 50 gives 4 and is skipped. A progress of 0 gives Infinity or
                        // NaN, so the update is skipped.
                        float updatedProgress = ((float) event.total) / event.progress;
                        if (updatedProgress <= 1)
                        {
                            slot.ratio = updatedProgress;
                            gridAdapter.launchItem(slot.slotId);
                        }
                    }
                    break;
            }
        }
    }

    protected void onSlotRequested(String slotId)
    {
        // Only the slot whose download was requested is joined. The tag is reset so a later
        // completion of the same id does not join again.
        if (slotId.equals(pagerHost.getRequestedSlotTag()))
        {
            pagerHost.setRequestedSlotTag("NO REQUESTED SLOT");
            // This saved page is what the constructor restores next time.
            SlotMachinesApplication.putSharedValue("LAST_VIEWED_PAGE", Integer.valueOf(getCurrentIndex()));
            BaseDataStore baseDataStore = SlotMachinesApplication.getSlotsInstance().getSlotConfig();
            SlotMachinesApplication.getSlotsInstance().getSavedState();
            SlotFunnelTracker.reportSlotStep(16, slotId);
            SlotMachinesApplication.getSlotsInstance().getSlotDataStore().joinSlot(slotId);
            pagerHost.setReloadPending(true);
        }
        else
        {
            // Any other completed slot only reports funnel step 16384 with firstSlotId.
            SlotFunnelTracker.reportSlotStep(16384,
                SlotFunnelTracker.firstSlotId);
        }
    }

    public void startSlotDownload(SlotInfo slot)
    {
        // The tag is set even when the task is already running, so its completion still counts as
        // requested.
        pagerHost.setRequestedSlotTag(slot.slotId);
        SlotWorldLoadTask loadTask = getSlotList().getTask(slot.slotId);
        // A new download cancels every other task and progress bar before the session and cache
        // entry are recorded.
        if (!loadTask.isInProgress())
        {
            SpinState.setBet(slot.slotType);
            getSlotList().cancelAll();
            cancelAllProgress();
            SlotMachinesApplication.getSlotsInstance().setCurrentSession(loadTask);
            downloadTracker.addEntry(slot.slotId,
                    SlotWorldBlockFilter.blockMarker + slot.slotId, System.currentTimeMillis());
            GameGridAdapter gridAdapter = (GameGridAdapter) getGridAdapter(getCurrentIndex());
            gridAdapter.updateItem(loadTask, slot);
        }
    }

    public int getCurrentIndex()
    {
        return currentIndex;
    }

    /**
     * No bounds are checked here; the page listeners guard the range themselves.
     */
    public void setCurrentIndex(int selectedSlotIndex)
    {
        this.currentIndex = selectedSlotIndex;
    }

    public SlotWorldLoadQueue getSlotList()
    {
        return slotList;
    }

    public void setSlotList(SlotWorldLoadQueue slotList)
    {
        this.slotList = slotList;
    }

    public int getBasePadding()
    {
        return basePadding;
    }

    public void setBasePadding(int basePadding)
    {
        this.basePadding = basePadding;
    }
}
