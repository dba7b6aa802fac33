/*
 * Tracks a group of HttpBundle downloads for a named block and turns the HttpEvents delivered to
 * onRequestEvent into PROGRESS and FAILURE events, then a final COMPLETE or COMPLETE_WITH_FAILURE
 * DownloadEvent. start registers the bundles and hands a BundleDispatchTask to the application's
 * resource loader. The block ends once successes plus failures equal the number of bundles in
 * bundleMap. loadBlock keeps a version number per block in a file inside the block folder and
 * wipes the folder when a newer version is requested. bundleMap and bundleList are guarded by
 * syncLock, while the counters and inProgress are plain fields; requestBundle loads one bundle on
 * the calling thread and marks that thread so its own events leave the counters alone.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.channels.FileLockInterruptionException;
import java.util.ArrayList;
import java.util.Hashtable;

public class BlockManager extends EventDispatcher {
    
    private static final String TAG = BlockManager.class.getSimpleName();
    
    /**
     * Responses handled since the last reset. addBundles lowers it when a bundle replaces one with
     * the same key, and publishEvent reports it as the event's total.
     */
    protected int responseCount = 0;
    protected int failureCount = 0;
    protected int successCount = 0;
    protected boolean inProgress = false;
    boolean closed;
    /**
     * When false, requestBundle hands back the bundle as it is instead of loading it.
     */
    public boolean saveEnabled = true;
    
    /**
     * Monitor for bundleMap and bundleList; the counters are updated outside it.
     */
    Object syncLock = new Object();
    /**
     * Ids of threads currently inside requestBundle's synchronous load, and onRequestEvent ignores
     * events raised on these threads. Only the key matters; the value is a placeholder.
     */
    private Hashtable<Long, Object> activeThreads = new Hashtable<Long, Object>();
    
    ManagerEventListener eventListener = new ManagerEventListener(this);
    
    /**
     * Bundles by getBundleKey. Its size is the number of responses onRequestEvent waits for before
     * finishing the block.
     */
    protected Hashtable<String, HttpBundle> bundleMap = new Hashtable<String, HttpBundle>();
    /**
     * Holds the same bundles as bundleMap, kept as a list so resetState can cancel each one. A
     * replaced bundle is removed from both.
     */
    private ArrayList<HttpBundle> bundleList = new ArrayList<HttpBundle>();
    
//------------------------------------------------------------------------------------------------------
    public void start(String blockName, int version, HttpBundle... boundles) {
        // inProgress is set before dispatch, so isInProgress already reports true while the task
        // is pending. It goes false again when the last response arrives or on resetState.
        inProgress = true;
        closed = false;

        addBundles(boundles);
        
        // The task receives the same bundles just registered, so each response it produces matches
        // a bundleMap entry.
        BundleDispatchTask task = new BundleDispatchTask(this, blockName, version, boundles);
        BaseApplication.getInstance().getResourceLoader().post(task);
    }

    void addBundles(HttpBundle... bundles) {
        // A key already present replaces the earlier bundle and lowers responseCount by one, so
        // the replaced request's response is not counted on top of the new one. Example: adding
        // keys a, b, a leaves two bundles, and the block finishes after two responses.
        for (int i = 0; i < bundles.length; i++) {
            HttpBundle bundle = bundles[i];
            synchronized (syncLock) {
                HttpBundle prev = bundleMap.put(bundle.getBundleKey(), bundle);
                
                if (prev != null) {
                    bundleList.remove(prev); 
                    responseCount--;
                }
                
                bundleList.add(bundle);
            }
        }
    }
    
//------------------------------------------------------------------------------------------------------
    
    public void loadBlock(String id, int version, HttpBundle... bundles) {

        // checkBlock returns the block folder in text. It sets flag when the stored version is
        // missing, unreadable or lower than the requested one.
        FlaggedText locale = checkBlock(id, version);

        // writeBlockVersion deletes the whole block folder and records the new version, so the
        // folder starts empty for this version.
        if (locale.flag)
            writeBlockVersion(locale, id, version);
        
        for (int i = 0; i < bundles.length; i++){
            HttpBundle bundle = bundles[i];
            // Each bundle gets the block folder as its pathPrefix.
            bundle.pathPrefix = locale.text;

            // Registration follows the same rule as addBundles: a duplicate key replaces the
            // earlier bundle and lowers responseCount.
            synchronized (syncLock) {
                HttpBundle prev = bundleMap.put(bundle.getBundleKey(), bundle);

                if (prev != null) {
                    bundleList.remove(prev); 
                    responseCount--;
                }
                
                bundleList.add(bundle);
            }    
        }
    }

    public static void writeBlockVersion(FlaggedText locale, String id, int version) {
        // The folder is deleted before the version is written because the version file lies inside
        // it; writing first would erase the new version. Failures are only logged, so a missing
        // version file makes the next checkBlock report the block as outdated again.
        try {
            String versionFile = versionFileName(locale.text, id);
            FileStorage.deleteWithEncoding(locale.text, BaseApplication.getInstance().createPlatformSettings());
            FileStorage.writeBytes(versionFile, IntegerBytesConverter.toBytes(version), BaseApplication.getInstance().createPlatformSettings());
        } catch (FileNotFoundException iox){
            AppLog.log(TAG, iox);
        } catch (IOException iox) {
            AppLog.log(TAG, iox);
        }
    }

    public static FlaggedText checkBlock(String id, int version) {
        FlaggedText locale = new FlaggedText();
        
        locale.text = blockDirectory(id);
        
        // With a null id or version -1 the flag stays false and no file is read, and a null id
        // also leaves text null. Example: a stored 3 with a requested 4 gives flag true, while a
        // stored 4 or more gives false. Any read error leaves the flag true.
        if (id != null && version != -1){
            locale.flag = true;
            String versionFile = versionFileName(locale.text, id);
            
            try {
                byte[] bytes = FileStorage.readBytes(versionFile, BaseApplication.getInstance().createPlatformSettings());
                
                // bytes is null when the version file does not exist. IntegerBytesConverter turns
                // the stored bytes back into the number written by writeBlockVersion.
                if (bytes != null && IntegerBytesConverter.bytesToInt(bytes) >= version) {
                    locale.flag = false;
                }
                
            } catch (FileNotFoundException iox){
                AppLog.log(TAG, iox);
                
            } catch (FileLockInterruptionException e) { 
                AppLog.log(TAG, e);
                
            } catch (IOException iox){
                AppLog.log(TAG, iox);
            }
        }
        
        return locale;
    }
    
    public static String versionFileName(String locale, String id) {
        // Letters, digits, slash and dot are kept and everything else becomes an underscore; id
        // must not be null. Example: locale "block_maps/" with id "maps v2" gives
        // "block_maps/maps_v2_version.dragon".
        return locale + id.replaceAll("[^A-Za-z0-9/.]", "_") + "_version" + ".dragon";
    }
    
    public static String blockDirectory(String blockName){
        // Unlike versionFileName, dots are replaced too. Example: "maps v2.1" gives
        // "block_maps_v2_1/", and a null name gives null.
        return blockName == null ? null : "block_" + blockName.replaceAll("[^A-Za-z0-9/]", "_") + "/";
    }
//------------------------------------------------------------------------------------------------
    
    public void resetState() {
        // Under the lock, each bundle is cancelled, reset and stripped of its result, then both
        // collections are emptied, so later lookups find nothing.
        synchronized (syncLock) {
            for (HttpBundle bundle : bundleList) {
                bundle.cancel();
                bundle.reset();
                bundle.out.data = null;
            }
            bundleList.clear();
            bundleMap.clear();
        }
        
        // Counters and flags are reset outside the lock, after the collections are cleared.
        responseCount = 0;
        failureCount = 0;
        successCount = 0;
        closed = true;
        inProgress = false;
    }
    
    /**
     * The name some callers use for resetState: stops every bundle and closes the block.
     */
    public void cancel() {
        resetState();
    }

    @Override
    public String getKey() {
        // Falls back to the class name when dispatcherName is null.
        return dispatcherName != null ? dispatcherName : BlockManager.class.getSimpleName();
    }
    
    public boolean isInProgress() {
        return inProgress;
    }

    /**
     * The name the popup dialogs use for isInProgress.
     */
    public boolean isLoading() {
        return isInProgress();
    }

    /**
     * Looks up the result held for a bundle key without handing it out, unlike takeResult. Returns
     * null while the bundle is unknown or has no result yet.
     */
    public BlockStorage findResult(String key) {
        synchronized (syncLock) {
            HttpBundle bundle = bundleMap.get(key);
            if (bundle == null || bundle.out.data == null)
                return null;
            // A new BlockStorage wrapping the key and the current data is built on each call, and
            // the bundle keeps its data.
            return new BlockStorage(key, bundle.out.data);
        }
    }

    public Object takeResult(String path) {
        HttpBundle bundle = (HttpBundle) bundleMap.get(path);
        
        if (bundle == null) 
            return null;
        
        // The result is handed out once. out.data is cleared, so a second call for the same path
        // returns null until the bundle holds new data.
        Object result = bundle.out.data;
        
        if (result == null) 
            return null;
        
        bundle.out.data = null;
        
        return result;
    }
    
    public HttpBundle requestBundle(String path) {
        // The thread is marked first so that events raised on it by the synchronous load below are
        // ignored by onRequestEvent. Each return path unmarks it.
        lockThread();
        
        HttpBundle bundle = bundleMap.get(path);
        
        if (bundle == null) {
            unlockThread();
            return null;
        }
        
        // A bundle that already holds data is returned without loading, unless that data is the
        // very object getParser(true).newResult() returns (compared by identity).
        if (bundle.out.data != null && bundle.out.data != bundle.getParser(true).newResult()) {
            unlockThread();
            return bundle;
        }
        
        if (!saveEnabled) {
            unlockThread();
            return bundle;
        }

        // The bundle's cacheable and saveMode settings are saved, then forced for one synchronous,
        // cacheable, SAVE_TO_DB load, and restored afterwards so the bundle's own settings apply
        // to later requests.
        boolean isRequestCacheable = bundle.cacheable;
        SaveMode currentMode = bundle.saveMode;
        
        bundle.isSynchronic = true;
        bundle.cacheable = true;
        bundle.saveMode = SaveMode.SAVE_TO_DB;
        
        BaseApplication.getInstance().getResourceLoader().load(bundle);
        
        bundle.isSynchronic = false;
        bundle.cacheable = isRequestCacheable;
        bundle.saveMode = currentMode;
        
        unlockThread();
        
        return bundle;
    }

    /**
     * The name some callers use for requestBundle.
     */
    public HttpBundle getRequest(String path) {
        return requestBundle(path);
    }

    /**
     * The bundle stored under a key, as it is: unlike requestBundle it loads nothing. Null when
     * the key is unknown.
     */
    public HttpBundle getResource(String key) {
        synchronized (syncLock) {
            return bundleMap.get(key);
        }
    }

    /**
     * The name the popup dialogs use for getResource.
     */
    public HttpBundle findRequest(String url) {
        return getResource(url);
    }

    /**
     * Forgets the bundle stored under a key; the caller releases it.
     */
    public void removeResource(String key) {
        synchronized (syncLock) {
            // Only the collections change and the counters stay as they are. Because bundleMap
            // shrinks, onRequestEvent then waits for one response fewer.
            HttpBundle bundle = bundleMap.remove(key);
            if (bundle != null) {
                bundleList.remove(bundle);
            }
        }
    }

    private void unlockThread() {
        long threadId = Thread.currentThread().getId();
        // Removing the id lets this thread's later events reach onRequestEvent again.
        activeThreads.remove(Long.valueOf(threadId));
    }

    private void lockThread() {
        long threadId = Thread.currentThread().getId();
        activeThreads.put(Long.valueOf(threadId), new Object());
    }

//------------------------------------------------------------------------------------------------        
    
    @Override
    public void close3() {
        // The parent close runs first; then each bundle is cancelled and the counters are cleared.
        super.close3();
        resetState();
    }

    protected void onRequestEvent(HttpEvent command) {
        // Events raised on a thread inside requestBundle belong to its synchronous load and are
        // not counted.
        if (activeThreads.containsKey(Thread.currentThread().getId())) return;

        // Each counted event raises responseCount whatever its result type. Types other than
        // SUCCEEDED and FAILURE change nothing else.
        responseCount++;
        
        switch (command.getResultType()) {
        case SUCCEEDED:
            successCount++;
            
            publishEvent(command, new DownloadEvent(DownloadEventType.PROGRESS));
            
            // The block ends when successes plus failures reach the bundle count. Example: with
            // three bundles, two successes and then one failure make 3 on the failure, so
            // inProgress turns false and COMPLETE_WITH_FAILURE is sent; three successes send
            // COMPLETE with the last bundle as its request.
            if (successCount + failureCount == bundleMap.size()) {
                inProgress = false;
                if (failureCount > 0) {
                    finishWithFailure();
                } else {
                    // The COMPLETE path leaves the counters as they are; only finishWithFailure
                    // and resetState zero them.
                    DownloadEvent de = new DownloadEvent(DownloadEventType.COMPLETE);
                    de.request = (HttpBundle) command.bundle;
                    dispatch(de);
                }
            }
            
            break;
            
        case FAILURE:
            failureCount++;
            
            // The failure event carries the reason, and publishEvent sets attempts to the same
            // failure count.
            DownloadEvent de = new DownloadEvent(DownloadEventType.FAILURE, command.getReason());
            de.attempts = failureCount;
            publishEvent(command, de);
            
            if (successCount + failureCount == bundleMap.size()) {
                inProgress = false;
                finishWithFailure();
            }
            break;
        }
    }   
    
    private void publishEvent(HttpEvent command, DownloadEvent download) {
        // The DownloadEvent fields carry the counters: total holds responses, attempts failures,
        // statusCode successes and progress the bundle count.
        download.total = responseCount;
        download.attempts = failureCount;
        download.statusCode = successCount;
        download.progress = bundleMap.size();
        
        download.request = (HttpBundle) command.bundle;
        
        dispatch(download);
    }

    private void finishWithFailure() {
        DownloadEvent de;
        de = new DownloadEvent(DownloadEventType.COMPLETE_WITH_FAILURE);
        de.attempts = failureCount;
        de.total = responseCount;
        de.statusCode = successCount;
        de.progress = bundleMap.size();
        
        // The counts are copied into the event before being zeroed, and the event is sent
        // afterwards, so a listener that starts the block again begins from zero.
        failureCount = 0;
        successCount = 0;
        responseCount = 0;
        
        dispatch(de);
    }
}
