/*
 * Tracks overlapping progress requests and tells the UI which message to show and when to hide the
 * dialog. Static calls take ids from a shared counter and forward them to the registered instance.
 * That instance keeps active entries in a sorted map, and the highest id is the one displayed.
 * Keyed progress maps a caller's key to its current id, so restarting a key first stops the old
 * progress. A connection error or close3 clears everything.
 */
package alnovio;

import java.util.HashMap;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ProgressManager extends BaseMessageHandler
{
    /**
     * Active entries keyed by id; TreeMap ordering makes lastKey the newest entry, whose message
     * is the one on screen.
     */
    private SortedMap<Integer, ProgressEntry> progressEntries;

    /**
     * Static, so keys are shared across instances; every access is guarded by the class lock.
     */
    private static HashMap<String, Integer> progressIdsByKey = new HashMap<String, Integer>();
    /**
     * Ids start at 1 and stay unique even when no manager instance is registered.
     */
    private static AtomicInteger idCounter = new AtomicInteger(0);
    
    @Override
    public String getName()
    {
        return "ProgressManager";
    }

    
    public ProgressManager()
    {
        progressEntries = new TreeMap<Integer, ProgressEntry>();
    }

    public static int startProgress(String message)
    {
        return startProgressInternal(message, null);
    }

    private static int startProgressInternal(String message, String debugMessage)
    {
        // The id is allocated and returned even when no manager is registered; in that case
        // nothing is shown, and a later stop does nothing.
        int progressId = idCounter.incrementAndGet();

        ProgressManager progressManager = (ProgressManager)ManagerRegistry.instantiate(ServiceKeys.PROGRESS_MANAGER);
        if(progressManager != null)
        {
            progressManager.showProgressDialog(progressId, message, debugMessage);
        }
        
        AppLog.warnTagged("ProgressManager", "start progress with message:" + message
                + " will return id:" + progressId);
        
        return progressId;
    }

    public static void stopProgress(int progressId)
    {
        AppLog.warnTagged("ProgressManager", "stop progress with id:" + progressId);
        
        ProgressManager progressManager = (ProgressManager)ManagerRegistry.instantiate(ServiceKeys.PROGRESS_MANAGER);
        if(progressManager != null)
        {
            progressManager.hideProgressById(progressId);
        }
    }

    public static void startKeyedProgress(String key, String message)
    {
        // The lock is released while the new progress starts, so the old entry is stopped before
        // the new one is shown.
        synchronized(ProgressManager.class)
        {
            if(progressIdsByKey.containsKey(key))
            {
                stopProgress(progressIdsByKey.remove(key));
            }
        }
        
        // The key is passed as the debug message, so it appears in the show log.
        int progressId = startProgressInternal(message, key);
        
        synchronized(ProgressManager.class)
        {
            progressIdsByKey.put(key, progressId);
        }
    }

    public static void stopKeyedProgress(String key)
    {
        Integer progressIdObj;
        
        synchronized(ProgressManager.class)
        {
            // Removing the key under the lock means a second stop for the same key gets null and
            // does nothing.
            progressIdObj = progressIdsByKey.remove(key);
        }
        
        if(progressIdObj != null)
        {
            stopProgress(progressIdObj);
        }
    }
    
    @Override
    public boolean isReusable()
    {
        return true;
    }

    @Override
    public boolean isActive()
    {
        return true;
    }
    
    @Override
    protected void startHandler(MessageRouter messageRouter)
    {
        messageRouter.registerForAppEvent(AppEvent.CONNECTION_ERROR);
    }

    protected void showProgressDialog(int id, String message, String debugMessage)
    {
        progressEntries.put(id, new ProgressEntry(this, id, message, debugMessage));
        
        AppLog.warnTagged("ProgressManager", "asking to show message:" + message + " id:" + id + " debug message:" + debugMessage);
        // The runnable lets whoever receives the message hide this exact id later.
        getHandler().postMessage(new ProgressShowNeeded(message, new HideProgressRunnable(this, id)));
    }

    final void hideProgress(int progressId)
    {
        // invoked through HideProgressRunnable
        
        hideProgressById(progressId);
    }
    
    protected void hideProgressById(final int progressId)
    {
        AppLog.warnTagged("ProgressManager", "hide id:" + progressId + " size:" + progressEntries.size());
        
        if(progressEntries.containsKey(progressId))
        {
            // This must be read before the remove. With ids 3, 5 and 7 active, hiding 7 gives true
            // and the dialog is shown again with entry 5's message. Hiding 5 gives false and the
            // dialog keeps 7's text.
            boolean needsRefresh = progressId == progressEntries.lastKey();
            
            AppLog.warnTagged("ProgressManager", "needsRefresh:" + needsRefresh);
            
            progressEntries.remove(progressId);
            if(progressEntries.isEmpty())
            {
                AppLog.warnTagged("ProgressManager", "no more exists, asking to hide dialog. id:" + progressId);
            
                // The dialog is hidden only when the last remaining entry goes.
                getHandler().postMessage(new ProgressHide());
            }
            else if(needsRefresh)
            {
                ProgressEntry lastEntry = progressEntries.get(progressEntries.lastKey());
                AppLog.warnTagged("ProgressManager", "needs to refresh text. asking to show dialog with text:" + lastEntry.message);
                getHandler().postMessage(new ProgressShowNeeded(lastEntry.message, new HideProgressRunnable(this, lastEntry.id)));
            }
        }
        else
        {
            // Unknown or already hidden ids, such as a second stop for the same id, end up here
            // and are only logged.
            AppLog.logTagged("ProgressManager", "asked to stop an invalid id. id:" + progressId);
        }
    }

    protected void clearAllProgress()
    {
        AppLog.warnTagged("ProgressManager", "Stopping all progresses");
        
        synchronized(ProgressManager.class)
        {
            // Keys are dropped as well, so a later stopKeyedProgress for any of them finds
            // nothing.
            progressIdsByKey.clear();
        }

        progressEntries.clear();
        
        getHandler().postMessage(new ProgressHide());        
    }
    

    
    @Override
    protected void dispatchMessage(BillingEventType eventSource, Message2 messageObject, Object registrationData)
    {
        if(eventSource.getCode() == MessageCategory.APP_EVENT)
        {
            AppEvent appEvent = (AppEvent)eventSource;
            switch(appEvent)
            {
                case CONNECTION_ERROR:
                    // A connection error drops every progress at once instead of waiting for each
                    // caller to stop its own.
                    clearAllProgress();
                    break;
            }
        }
    }

    
    
    @Override
    public void close3()
    {
        // Unlike clearAllProgress, this clears the state without posting ProgressHide.
        super.close3();
        
        progressEntries.clear();
        
        synchronized(ProgressManager.class)
        {
            progressIdsByKey.clear();
        }
    }

    @Override
    protected KeepPolicy createCodec() {
        return KeepPolicy.KEEP_ALL;
    }
}
