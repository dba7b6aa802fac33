/*
 * Downloads lists of URLs received from the server in prioritized batches and reports their
 * progress as events. A must or deferred list message sets the state to started and queues a
 * batch; the next batch is taken from the queue either when a deferred list arrives or when an
 * active batch completes. Starting a batch counts files that already exist as done and queues HTTP
 * requests for the rest. Finished downloads come back through onEvent, and each one advances the
 * batch counter until the batch is removed and the next is polled. Work passed to runWhenReady is
 * held until every high-priority batch has been taken from the queue. start2 must run before any
 * other method, because it creates the collections and the initial state.
 */
package alnovio;

import android.os.SystemClock;

import com.telletia.infra.application.BaseApplication;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.Set;

public class DownloadManager extends BaseMessageHandler implements FrameUpdateListener, FragmentEventListener{
    
    /**
     * Active batches keyed by batchId; a batch stays here until its completed count reaches its
     * total.
     */
    private Map<Integer,DownloadBatch> batches;
    /**
     * Waiting batches, with HIGH before LOW through BatchPriorityComparator.
     */
    private Queue<DownloadBatch> pendingBatches;
    private DownloadState state;
    /**
     * Actions held by runWhenReady until the state reaches STATE_HIGH_PRIORITY_FINISHED; they run
     * in the order they were added.
     */
    private Queue<Runnable> deferredActions;
    private final String extraUrlKey = "DownloadExtraUrl";

    private final String extraBatchIdKey = "DownloadExtraBatchId";

    /**
     * start2 replaces this dispatcher, so listeners added before start2 are not kept.
     */
    private EventDispatcher eventDispatcher = new EventDispatcher(this);
    
    
    
    @Override
    protected void startHandler(MessageRouter handler) {
		handler.subscribe(ServerMessageType.LIST_MUST_DOWNLOAD, ServerMessageType.LIST_DEFERRED_DOWNLOAD);
	}
    
    
    
    public void runWhenReady(Runnable runnable) {
    	// A STATE_ALL_FINISHED state also passes this check, because its code (3) is above 2.
    	if (state.getValue() >= DownloadState.STATE_HIGH_PRIORITY_FINISHED.getValue()) {
    		runnable.run();
    	} else {
    		deferredActions.add(runnable);
    	}
    }

    @Override
    public void start2() {
		super.start2();
        eventDispatcher = new EventDispatcher(this);
        batches = new HashMap<Integer,DownloadBatch>();
        // The capacity of 5 is only an initial size; the comparator decides the poll order.
        pendingBatches = new PriorityQueue<DownloadBatch>(5, new BatchPriorityComparator(this));
        deferredActions = new LinkedList<Runnable>();
        setState(DownloadState.STATE_IDLE);
    }
    
    @Override
    public String getName() {
        return "DownloadManager";
    }
    

    @Override
    public boolean isReusable() {
    	return true;
    }

	@Override
	public boolean isActive() {
		return true;
	}
	
	/**
	 * Clears the report flag on every given batch, so only the newest reporting batch posts
	 * progress events.
	 */
	private void disableReports(Collection<DownloadBatch> batches) {
		for (DownloadBatch batch : batches) {
			if (batch.reportEnabled) {
				AppLog.warnTagged("DownloadManager", "disabling report for request " + batch.name + " due to newer reporting request");
				batch.reportEnabled = false;
			}
		}
	}
	
	/**
	 * Counts one completed URL for the batch and, if the batch reports, posts a progress event.
	 * Once the batch is complete it removes the batch and starts the next one. An unknown id is
	 * only logged.
	 */
	private void reportProgress(int batchId) {
    	DownloadBatch batch = batches.get(batchId);
    	if (batch != null) {
    		batch.completedCount++;
    		
    		if (batch.reportEnabled) {
		    	ReadyStateEvent event = new ReadyStateEvent(ReadyState.MUST_DOWNLOADS_READY);
		    	event.timestamp = batch.startTime;
		    	event.count = batch.completedCount;
		    	// event.index is the larger of the two counts: with a total of 3 and a count of 2
		    	// it is 3, and with an empty batch (total 0, count 1) it is 1.
		    	event.index = batch.completedCount > batch.totalCount ? batch.completedCount : (batch.totalCount);
		        
                if (event.count == event.index && batch.name.equals("MUST")) {
                	// An empty batch reaches this point with a count of 1, but it gets no timing;
                	// the funnel call below still runs.
                	if (batch.totalCount != 0) {
                		if (FirstRunDetector.getInstance().isFirstRun()) {
                			AppAnalytics.reportTiming2(TrackerType.INFRA, "App Loading [2.3.1]", SystemClock.elapsedRealtime() - event.timestamp, "Must downloads", "First run");
                		} else {
                			AppAnalytics.reportTiming2(TrackerType.INFRA, "App Loading [2.3.1]", SystemClock.elapsedRealtime() - event.timestamp, "Must downloads", "Not first run");
                		}
                	}
                	AppAnalytics.reportFunnel(103, null);
                }
	        
		        AppLog.warnTagged("DownloadManager", batch.name + " - reporting event with count:" + batch.completedCount + " elements:" + event.index);
		        postEvent(event);
    		}
    		
			// Uses >= because an empty batch finishes with a count of 1 against a total of 0.
			if (batch.completedCount >= batch.totalCount) {
	        	AppLog.warnTagged("DownloadManager", batch.name + " - batch finished. removing it. batchid:" + batchId);
	        	batches.remove(batchId);
	        	// Polls even when other batches are still active, so the next batch starts
	        	// regardless of its priority.
	        	pollNextBatch();
	        }
    	} else {
    		AppLog.logTagged("DownloadManager", "progress report on non-existing context");
    	}
    }
    
    private void enqueueBatch(String name, BatchPriority priority, List<String> urls, boolean report, boolean deleteIcons) {
        DownloadBatch batch = new DownloadBatch(name, urls, priority, report, deleteIcons);
    	// A new reporting batch takes over the report from all earlier active and pending batches.
    	if (report) {
    		disableReports(batches.values());
    		disableReports(pendingBatches);
    	}
		pendingBatches.add(batch);
    }
    
    private void tryStartNextBatch() {
    	DownloadBatch nextBatch = pendingBatches.peek();
    	// A LOW batch at the head waits while any batch is active, but a HIGH batch starts at
    	// once.
    	if (nextBatch != null && (batches.isEmpty() || nextBatch.priority == BatchPriority.PRIORITY_HIGH)) {
    		pollNextBatch();
    	}
    }
    
    private void pollNextBatch() {
    	DownloadBatch newBatch = pendingBatches.poll();
    	if (newBatch != null) {
    		// The queue puts HIGH first, so polling a LOW batch means no HIGH batch is left
    		// pending.
    		if (newBatch.priority == BatchPriority.PRIORITY_LOW) {
    			setState(DownloadState.STATE_HIGH_PRIORITY_FINISHED);
    		}
        	startBatch(newBatch);
        } else {
        	// An empty queue marks everything finished; coming from STARTED, this also stops the
        	// progress display and runs any deferred actions.
        	setState(DownloadState.STATE_ALL_FINISHED);
        }
    }
    
    

    
    private void deleteOldIcons(DownloadBatch currentBatch) {
    	if (currentBatch.deleteIcons) {
    		AppLog.warnTagged("DownloadManager", "deleting previous icons folder");
    		// Keeps the files named by this batch and by every pending batch, and deletes
    		// everything else in the icons folder.
    		Set<String> neededIcons = new HashSet<String>(currentBatch.urls);
    		for (DownloadBatch pendingBatch : pendingBatches) {
    			neededIcons.addAll(pendingBatch.urls);
    		}
    		FileStorage.deleteFolderExcept("icons", neededIcons);
    	}
    }
    
    private void startBatch(DownloadBatch batch) {
    	AppLog.warnTagged("DownloadManager", "starting download for new batch. context:" + batch);
    	// The batch is registered before any progress call, so reportProgress can find it by id.
    	batches.put(batch.batchId, batch);
    	if (batch.urls.size() == 0) {
        	// An empty batch gets one progress call, which completes it at once and polls the next
        	// batch.
        	reportProgress(batch.batchId);
    	} else {
    		// Deletion runs before the existence checks below, so the files it keeps are counted
    		// as already present.
    		deleteOldIcons(batch);
        	for (String url: batch.urls) {
        		if (FileStorage.exists2(url)) {
        			AppLog.warnTagged("DownloadManager", "url already exists. url:" + url);
        			// Existing files count as done without a request; if all of them exist, the
        			// last call finishes the batch inside this loop.
        			reportProgress(batch.batchId);
        		} else {
        			AppLog.warnTagged("DownloadManager", "url to be downloaded... url:" + url);
		            HttpBundle bundle = new HttpBundle(url, this, SaveMode.SAVE_TO_DB, BitmapLoader2.class);
		            bundle.createNewInstance = false;
		            // The url and batch id extras come back on the finished event and tie the
		            // download to its batch.
		            bundle.putExtra(extraUrlKey, url);
		            bundle.putExtra(extraBatchIdKey, batch.batchId);
		            BaseApplication.getInstance().getResourceLoader().enqueue(bundle);
        		}
        	}
    	}
    }
    
    private void setState(DownloadState state) {
    	AppLog.warnTagged("DownloadManager", "setting state to:" + state);
    	// Progress is started only when entering STARTED, so repeated list messages do not start
    	// it again.
    	if (this.state != DownloadState.STATE_STARTED && state == DownloadState.STATE_STARTED) {
    		ProgressManager.startKeyedProgress("downloading", BaseApplication.getInstance().getConfig().getString("DOWNLOAD_MANAGER_BUSY_MSG"));
    	} else if (this.state != null && this.state.getValue() <= DownloadState.STATE_STARTED.getValue() && state.getValue() >= DownloadState.STATE_HIGH_PRIORITY_FINISHED.getValue()) {
    		// The state is set before the actions run, so runWhenReady called from inside an
    		// action runs at once instead of adding to the queue during iteration.
    		this.state = state;
    		ProgressManager.stopKeyedProgress("downloading");
    		Iterator<Runnable> iterator = deferredActions.iterator();
        	while (iterator.hasNext()) {
        		iterator.next().run();
        		// Each action is removed only after it runs, so if one throws, it and every later
        		// action stay queued.
        		iterator.remove();
        	}
        	return;
    	}
    	this.state = state;
    }
    
    private void onDownloadFinished(HttpEvent event) {
    	String url = (String)event.bundle.get(extraUrlKey);
    	if (url != null) {
    		AppLog.warnTagged("DownloadManager", "url downloaded. url:" + url + " success:" + event.getResultType());
    		// Progress is counted whatever the result type, so failed downloads still complete the
    		// batch.
    		reportProgress((Integer)event.bundle.get(extraBatchIdKey));
    	}
    }
    
    @Override
    public String getKey() {
		return null;
	}

	@Override
	protected void dispatchMessage(BillingEventType type, Message2 data,
			Object callerInfo) {
        
        if (type == ServerMessageType.LIST_MUST_DOWNLOAD) {
            setState(DownloadState.STATE_STARTED);
        	
            MustDownloadUrlsList dataList = (MustDownloadUrlsList) data;
            AppLog.warnTagged("DownloadManager", "received must downloads. count:" + dataList.getElements().size());
            // The must batch reports progress and deletes old icons; it stays pending until
            // tryStartNextBatch runs or a finishing batch polls the queue.
            enqueueBatch("MUST", BatchPriority.PRIORITY_HIGH, dataList.getElements(), true, true);
        } else if (type == ServerMessageType.LIST_DEFERRED_DOWNLOAD) {
            setState(DownloadState.STATE_STARTED);
        	
            DeferredDownloadList dataList = (DeferredDownloadList) data;
            AppLog.warnTagged("DownloadManager", "received deferred downloads. count:" + dataList.getElements().size());
            enqueueBatch("DEFERRED", BatchPriority.PRIORITY_LOW, dataList.getElements(), false, false);
            // Only the deferred branch tries to start a batch right away.
            tryStartNextBatch();
        }
		
	}

	@Override
	protected KeepPolicy createCodec() {
		return KeepPolicy.KEEP_ALL;
	}
	
	public void addListener(Enum<?> fragmentEventType, FragmentEventListener fragmentEventListener) {
    	eventDispatcher.addListener(fragmentEventType,fragmentEventListener);
    }


	public void postEvent(Event fragmentEvent) {
		eventDispatcher.dispatch(fragmentEvent);
	}
    
    @Override
	public void onUpdate() {
    	// Logs only; nothing is updated here.
    	AppLog.logTagged("DownloadManager", "do not use removeAllListeners on this manager");
    }
    public boolean removeListener(Enum<?> fragmentEventType, FragmentEventListener fragmentEventListener) {
    	return eventDispatcher.removeListener(fragmentEventType,fragmentEventListener);
    }



	@Override
	public void onEvent(Event event) {
		switch(event.getMacroType2()) {
		// Only events with macro type 7 are handled; they are cast to HttpEvent, and all other
		// types are ignored.
		case 7:
			onDownloadFinished((HttpEvent)event);
			break;
		}
	}
    
}
