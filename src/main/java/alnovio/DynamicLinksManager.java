/*
 * Keeps the current set of dynamic links, downloads their icons and reports progress, completion
 * and timer expiry to listeners through an EventDispatcher. initialize must run before the other
 * calls, since only it creates the timer map and the dispatcher that dispose, addTimer and the
 * listener methods use. setDynamicLinks2 compares incoming data with the stored array; new data is
 * stored, deduplicated by icon URL and handed to a fresh BlockManager, whose download events come
 * back through onEvent and become DynamicLinksEvent dispatches. Menu queries read the stored array
 * and drop interstitial links whose provider is not ready. Countdown timers are kept by id and
 * expire into DYNAMIC_LINK_EXPIRED events.
 */
package alnovio;

import android.graphics.Bitmap;
import android.os.SystemClock;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.ui.components.CountDownTimerText;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.concurrent.ConcurrentHashMap;

public enum DynamicLinksManager implements Disposable, KeyProvider, StateTracker, SocialEventListener
{
    INSTANCE;

    private final static String TAG = DynamicLinksManager.class.getSimpleName();

    private DynamicLink[] dynamicLinks;     // Hold original array of links, with in any case with duplicates
    private DynamicLink[] uniqueDynamicLinks;     // Links with duplicate icon URLs removed
    /**
     * Incremented on each accepted data set and passed to BlockManager.start with that download
     * batch.
     */
    private int version;
    private BlockManager downloadBlock;
    /**
     * Countdown timers keyed by the id given to addTimer; a concurrent map, so iterating it in
     * stopDynamicLinksTimers does not fail if entries change meanwhile.
     */
    private ConcurrentHashMap<String, CountDownTimerText> timers;
    private EventDispatcher eventDispatcher;
    /**
     * Elapsed-realtime moment the latest download batch started; the COMPLETE handler subtracts it
     * to report loading time.
     */
    private long startTime;



    public void initialize()
    {
        Logger.warnTagged(TAG, "DynamicLinksManager is created.");
		this.timers = new ConcurrentHashMap<String, CountDownTimerText>();
        this.eventDispatcher = new EventDispatcher(this);
    }

    @Override
    public void dispose() {
        Logger.warnTagged(TAG, "dispose()");

        // Once the block is disposed and cleared, getIconBitmap returns null until new data starts
        // another download.
        if (null != downloadBlock) {
            Logger.warnTagged(TAG, "*** mDynamicLinksBlock is being disposed.");
            this.downloadBlock.dispose();
            this.downloadBlock = null;
        }

        if (null!=eventDispatcher)
        {
            eventDispatcher.dispose();
        }
        // Stops every timer and unsubscribes this manager from each before the link arrays are
        // cleared.
        stopDynamicLinksTimers();
        Logger.warnTagged(TAG, "*** mDynamicLinks is nullified.");
        // With dynamicLinks null, the menu queries return null and hasDynamicLinks returns false
        // until new data arrives.
        this.dynamicLinks = null;
        this.uniqueDynamicLinks = null;
    }

    public void setDynamicLinks2(ListData data) {
        Logger.warnTagged(TAG, "setDynamicLinks()");

        // Null, missing or empty data skips the comparison and falls through to the completion
        // post below, leaving the stored links unchanged.
        if (null != data && null != data.elements && data.elements.length > 0) {
            Logger.warnTagged(TAG, "*** checking dynamic links data...");
            DynamicLink[] tmpLinks = (DynamicLink[]) data.elements;
            // Changed data restarts the downloads, and its completion arrives later as a download
            // event; the early return keeps a second completion from being posted here.
            if (isDataChanged(dynamicLinks, tmpLinks)) {
                Logger.warnTagged(TAG, "\t\t\t---> data has changed!");
                setDynamicLinksData(tmpLinks);
                return;
            } else {
                AppAnalytics.reportFunnel(100, "Already loaded");
            }
        }

        // Reached for unchanged, null or empty data, so listeners waiting for completion still
        // receive DYNAMIC_LINKS_COMPLETE through the posted task.
        Logger.warnTagged(TAG, "\t*** data was not changed.");
        // Notify listeners that loading is complete
        BaseApplication.getInstance().post(new DynamicLinksCompleteTask(this));
    }

    /**
     * returns a list of dynamic links associated to a specific menuId,
     * or null if the data hasn't arrived yet.
     * **/
    public ArrayList<DynamicLink> getDynamicLinksByMenuId(int menuId) {
        Logger.warnTagged(TAG, "getDynamicLinksByMenuId()",
                "menuId=", menuId);

        // Builds a fresh list on each call from the full array, in stored order, links that share
        // an icon URL included.
        if (null != dynamicLinks) {

            ArrayList<DynamicLink> result = new ArrayList<DynamicLink>();
            for (int i = 0; i < dynamicLinks.length; i++)
            {
                // Interstitial links are dropped when their provider is not ready, so two calls
                // with the same menuId can return different lists.
                if ((dynamicLinks[i].menuId == menuId) && isLinkAvailable(dynamicLinks[i]))
                {
                    result.add(dynamicLinks[i]);
                }
            }
            return result;

        } else {
            Logger.warnTagged(TAG, "~~~~~~~~~~> too soon.... data hasn't arrived yet...");
            return null;
        }
    }

    /**
     * Only Interstitial actions are checked, by parsing their theme settings and asking the
     * provider picked by API version 0, 2 or 3; any other action type, and any other API version,
     * counts as available.
     */
    private boolean isLinkAvailable(DynamicLink link) {
        boolean available = true;
        final Enum<?> actionType = link.action.getActionType();
        try
        {
            if (actionType == ActionType.Interstitial)
            {
                GameAction actionData = link.action;
                ThemeSettings themeSettings = AppFactoryRegistry.getInstance().getDataFactory().createThemeSettings(actionData.getParams(), actionData.getParamPrefix());
                themeSettings.setType(ServerMessageType.BUTTON);
                switch (themeSettings.getApiVersion())
                {
                    case 0: // Chartboost
                        available = ChartboostInterstitial.INSTANCE.isReady() && ChartboostInterstitial.INSTANCE.isShowable();
                        if  (!available)
                        {
                            Logger.warnTagged(TAG, ">>> Interstitial of type CHARTBOOST is eliminated...");
                        }    break;
                    case 2: // NativeX
                        available = NativeXInterstitial.isAvailable();
                        if  (!available)
                        {
                            Logger.warnTagged(TAG, ">>> Interstitial of type NATIVEX is eliminated...");
                        }
                        break;
                    case 3: // SponsorPay
                        available = NoOpLifecycle.INSTANCE.isActive();
                        if  (!available)
                        {
                            Logger.warnTagged(TAG, ">>> Interstitial of type SPONSOR_PAY is eliminated...");
                        }
                        break;
                }
            }
        } catch (Exception e) {
            // Only a SettingsParseException marks the link unavailable and gets logged; any other
            // exception propagates to the menu query that called this.
            if (!(e instanceof SettingsParseException)) throw e;
            available = false;
            final String errorMsg = "Failed parsing interstitial data. [ActionData protocol=" + link.action.getParams() + "]";
            Logger.log(TAG, errorMsg);
            BaseApplication.logThrowable(e, errorMsg);
        }

        return available;
    }

    /**
     * returns a list of dynamic links whose menuId lies in the range
     * [menuId * 100, (menuId + 1) * 100), or null if the data hasn't arrived yet.
     * **/
    public ArrayList<DynamicLink> getSubDynamicLinksByMenuId(int menuId) {

        // Example: menuId 3 gives startId 300 and endId 400, so links with menuId 300 through 399
        // match.
        final int startId = menuId * 100;
        final int endId = (menuId + 1) * 100;

        Logger.warnTagged(TAG, "getSubDynamicLinksByMenuId()",
                ""+startId + "=< " + "subDynamicButtons < "+endId);

        if (null != dynamicLinks) {

            ArrayList<DynamicLink> result = new ArrayList<DynamicLink>();
            for (int i = 0; i < dynamicLinks.length; i++) {
                if ( (dynamicLinks[i].menuId < endId) && (dynamicLinks[i].menuId >= startId) && isLinkAvailable(dynamicLinks[i]) ) {
                    result.add(dynamicLinks[i]);
                }
            }
            return result;

        } else {
            Logger.warnTagged(TAG, "~~~~~~~~~~> too soon.... data hasn't arrived yet...");
            return null;
        }
    }

    public boolean hasDynamicLinks() {

        // Counts every stored link, including ones isLinkAvailable would filter out of the menu
        // queries.
        return null != dynamicLinks && dynamicLinks.length > 0;
    }

    /**
     * Returns the downloaded icon Bitmap for the given URL and releases it from the request.
     * **/
    public Bitmap getIconBitmap(final String url) {
        Bitmap bmap = null;
        Logger.warnTagged(TAG, "getIconBitmap()", "url=", url);

        if (null == url) {
            Logger.warnTagged(TAG, "*** invalid URL has been received. Cannot be NULL!");
            return null;
        }

        // Without a block, before any data or after dispose, the result stays null.
        if (null != downloadBlock) {
            HttpBundle bundle = downloadBlock.getRequest(url);
            bmap = bundle.out.data != null ? (Bitmap) bundle.out.data : null;
            // Clearing the bundle's data hands the bitmap over to the caller, so a second call for
            // the same URL yields null.
            bundle.out.data = null;
        }
        return bmap;
    }


    /**
     * Sends the COMPLETE, COMPLETE_WITH_FAILURE, PROGRESS and FAILURE events of the current block
     * to one DynamicDataListener.
     */
    private void setBlockListener(DynamicDataListener dynamicDataListener) {

        Logger.warnTagged(TAG, "setBlockListener()");
        this.downloadBlock.addListener(DownloadEventType.COMPLETE_WITH_FAILURE, dynamicDataListener);
        this.downloadBlock.addListener(DownloadEventType.COMPLETE, dynamicDataListener);
        this.downloadBlock.addListener(DownloadEventType.PROGRESS, dynamicDataListener);
        this.downloadBlock.addListener(DownloadEventType.FAILURE, dynamicDataListener);
    }

    /**
     * Stores the full array for the menu queries, bumps the version, and downloads one icon per
     * distinct URL.
     */
    private void setDynamicLinksData(DynamicLink[] tmpLinks) {
        if (null != tmpLinks) {
            this.dynamicLinks = tmpLinks;
            this.version++;
            Logger.warnTagged(TAG, "setDynamicLinksData()", "DynamicLinksVersion=", version);
            DynamicLink[] dynamicLinks = DynamicLinksManager.removeDuplicateLinks(tmpLinks);
            this.uniqueDynamicLinks = dynamicLinks;
            startDownloading(dynamicLinks);
        }
    }


    /**
     * Keeps the first link seen for each icon URL, e.g. A(u1), B(u2), C(u1) gives A and B; the
     * output order follows the Hashtable's iteration, not the input order.
     */
    private static DynamicLink[] removeDuplicateLinks(DynamicLink[] dynamicLinks0) {
        Hashtable<String, DynamicLink> hashtable = new Hashtable<String, DynamicLink> ();
        for (int i = 0; i < dynamicLinks0.length; i++) {
            if (!hashtable.keySet().contains(dynamicLinks0[i].iconUrl)) {
                hashtable.put(dynamicLinks0[i].iconUrl, dynamicLinks0[i]);
            }
        }
        DynamicLink[] res = hashtable.values().toArray(new DynamicLink[]{});
        return res;
    }

    /**
     * Shares its lock with getStartTime, so a reader never sees the long startTime half-written.
     */
    private synchronized void startDownloading(DynamicLink[] dynamicLinks) {

        Logger.warnTagged(TAG, "startDownloading()");
        // An earlier batch's block is disposed before the field points to the new one.
        if (null != this.downloadBlock) {
            Logger.warnTagged(TAG, "*** disposing existing block...");
            this.downloadBlock.dispose();
        }
        this.downloadBlock = new BlockManager();
        // Listeners are attached before start is called, so the block has them from the first
        // download on.
        setBlockListener(new DynamicDataListener(this));

        HttpBundle[] bundles = new HttpBundle[dynamicLinks.length];

        for (int i = 0; i < dynamicLinks.length; i++) {

            HttpBundle b = new HttpBundle(dynamicLinks[i].iconUrl, this,
                    ImageStorageMode.SAVE_TO_DB, BitmapLoader2.class);
            b.createNewInstance = false;
            bundles[i] = b;
            Logger.warnTagged(TAG, "-> bundle added", "url=", dynamicLinks[i].iconUrl);
        }

        // Recorded just before start, so the COMPLETE handler measures only the download time.
        this.startTime = SystemClock.elapsedRealtime();
        Logger.warnTagged(TAG, "*** downloading...", "amount=", bundles.length);
        this.downloadBlock.start("DynamicLinks", version, bundles);
    }

    public synchronized long getStartTime()
    {
        return startTime;
    }

    /**
     * Registers a countdown timer under id and starts it; needs initialize to have created the
     * map.
     */
    public void addTimer(String id, CountDownTimerText timer) {

        Logger.warnTagged(TAG, "addTimer()", "id=", id);

        // A timer already under this id is removed, stopped and refreshed through onUpdate before
        // the new one takes its place.
        if (timers.containsKey(id)) {
            Logger.warnTagged(TAG, "----> no need to" + "add, already exists....");
            CountDownTimerText currentTimer = timers.remove(id);
            currentTimer.stop();
            currentTimer.onUpdate();
        }

        timer.setTimerTag(id);
        // register to timer notification events
        timer.addListener(TimerEvent.TIMER_FINISHED, this);
        timer.start();

        timers.put(id, timer);
    }

    public void stopDynamicLinksTimers() {
        Logger.warnTagged(TAG, "stopDynamicLinksTimers()");
        for (CountDownTimerText timer : timers.values()) {
            stopTimer(timer);
        }
        // Clearing after the loop leaves the map empty for later addTimer calls.
        timers.clear();
    }

    private void stopDynamicButtonsTimer(String id) {

        Logger.warnTagged(TAG, "stopDynamicButtonsTimer()", "id=", id);
        final CountDownTimerText timer = timers.get(id);
        // stopTimer ignores a null timer, so an id missing from the map is only logged.
        stopTimer(timer);
        removeFromMap(id);
    }

    private void stopTimer(CountDownTimerText timer) {
        Logger.warnTagged(TAG, "stopTimer()", "timer=", timer);
        if (null != timer) {
            timer.stop();
            // Unsubscribes this manager from the timer's finish event.
            timer.removeListener(TimerEvent.TIMER_FINISHED, this);
        }
    }

    private void removeFromMap(String id) {
        Logger.warnTagged(TAG, "removeFromMap()", "id=", id);
        if (timers.containsKey(id)) {
            timers.remove(id);
        }
    }

    @Override
    public void onEvent(Event msg)
    {
        // Routes by macro type; any type other than the two handled here is ignored.
        switch (msg.getMacroType2())
        {
            case 8: // HTTP service
                final DownloadEvent httpBmapEvent = (DownloadEvent) msg;
                handleHttpBlockEvent(httpBmapEvent);
                break;

            case 102: // timer service
                final TimerFinishedMessage timerEvent = (TimerFinishedMessage) msg;
                handleTimerEvent(timerEvent);
                break;
        }
    }

    /**
     * A single request's FAILURE is only logged; progress and the final outcome of the batch reach
     * listeners as DynamicLinksEvent.
     */
    private void handleHttpBlockEvent(DownloadEvent event)
    {
        DynamicLinksEvent e;
        switch (event.getType()) {
            case COMPLETE:
                AppAnalytics.reportFunnel(100, "Success");
                if (FirstRunDetector.getInstance().isFirstRun()) {
                    // Time since startTime is reported as app-loading timing, labelled by whether
                    // this is the first run.
                    AppAnalytics.reportTiming2(TrackerType.INFRA, "App Loading [2.3.1]",
                            SystemClock.elapsedRealtime() - DynamicLinksManager.INSTANCE.getStartTime(), "Dynamic links", "First run");
                }
                else
                {
                    AppAnalytics.reportTiming2(TrackerType.INFRA, "App Loading [2.3.1]",
                            SystemClock.elapsedRealtime() - DynamicLinksManager.INSTANCE.getStartTime(), "Dynamic links", "Not first run");
                }
                Logger.warnTagged(TAG, "----------> (HttpBlockEvent) COMPLETE event");
                // The constructor sets the counts to 1 of 1 for this status.
                e = new DynamicLinksEvent(DynamicLinkStatus.DYNAMIC_LINKS_COMPLETE);
                this.dispatchEvent(e);
                break;

            case FAILURE:
                Logger.warnTagged(TAG, "----------> (HttpBlockEvent) FAILURE event",
                        event.request.getFilePath());
                break;

            case PROGRESS:
                Logger.warnTagged(TAG, "----------> (HttpBlockEvent) PROGRESS event",
                        event.request.url);
                e = new DynamicLinksEvent(DynamicLinkStatus.DYNAMIC_LINK_PROGRESS);
                e.totalCount = event.total;
                e.completedCount = event.progress;
                this.dispatchEvent(e);
                break;

            case COMPLETE_WITH_FAILURE:
                AppAnalytics.reportFunnel(100, "Failure");
                Logger.warnTagged(TAG, "----------> (HttpBlockEvent) COMPLETE_WITH_FAILURE event");
                e = new DynamicLinksEvent(DynamicLinkStatus.DYNAMIC_LINKS_COMPLETE_WITH_FAILURES);
                // Example: total 5, attempts 2 and progress 3 give an event reporting 3 of 7.
                e.totalCount = event.total + event.attempts;
                e.completedCount = event.progress;
                this.dispatchEvent(e);
                break;
        }
    }

    private void handleTimerEvent(TimerFinishedMessage event)
    {
        if (event.getEvent() == TimerEvent.TIMER_FINISHED)
        {
        // The finished timer's source key serves as the id for both the map removal and the expiry
        // event.
        final String id = event.getSource().getKey();
        Logger.warnTagged(TAG, "----------> (TimerEvent) TIMER_FINISHED event", id);
        // The timer is stopped and removed before listeners hear of the expiry, so a listener may
        // add a new timer under the same id without it being removed.
        stopDynamicButtonsTimer(id);
        DynamicLinkStatusEvent e = new DynamicLinkStatusEvent(id, DynamicLinkStatus.DYNAMIC_LINK_EXPIRED);
        this.dispatchEvent(e);
    }
    }

    // This method will determine if we already loaded the dynamic buttons.
    private boolean isDataChanged(DynamicLink[] currentDBs, DynamicLink[] newData) {
        // Changed means new data with no current data, different lengths, or an index pair that
        // isLinkChanged flags; null newData never counts as a change.
        boolean changed = false;
        Logger.warnTagged(TAG, "isDataChanged()");

        if (null != newData) {
            if (null == currentDBs) {
                changed = true;
            } else {

                if (newData.length == currentDBs.length) {
                    for (int i = 0; i < newData.length; i++) {

                        // Links are compared by position, so the same links in another order count
                        // as changed when the URLs at some index differ.
                        if (isLinkChanged(newData[i], currentDBs[i]) == true) {
                            return true;
                        }
                    }
                } else {
                    changed = true;
                }
            }
        }
        return changed;
    }

    // Returns true when both links exist and differ in icon URL or action type.
    private boolean isLinkChanged(DynamicLink db0, DynamicLink db1) {

        // Either link null counts as unchanged, and a null icon URL on the new link counts as
        // matching; a differing non-null URL returns true. With matching URLs, only a non-null new
        // action type unequal to the old one returns true, e.g. same URL but Interstitial versus
        // another type.
        boolean res = true;
        if (!(null != db0 && null != db1)) {
            res = false;
        } else {

            if (null == db0.iconUrl || db0.iconUrl.equals(db1.iconUrl)) {
                if (db0.action != null && db1.action != null) {
                    Enum<?> protocol = db0.action.getActionType();
                    if (protocol != null && protocol.equals(db1.action.getActionType()) == false) {
                        return true;
                    }
                }
                res = false;
            }
        }
        return res;
    }

    @Override
    public String getKey() {
        // The class tag serves as this manager's key.
        return TAG;
    }
    @Override
    public void onUpdate() {
    }
    /**
     * The listener methods delegate to the dispatcher that initialize creates.
     */
    public void addListener(Enum<?> eventType, FragmentEventListener eventListener)
    {
        eventDispatcher.addListener(eventType, eventListener);
    }
    public void dispatchEvent(Event event)
    {
        eventDispatcher.dispatch(event);
    }
    public boolean removeListener(Enum<?> eventType, FragmentEventListener eventListener)
    {
        return eventDispatcher.removeListener(eventType, eventListener);
    }
}
