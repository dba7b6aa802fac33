/*
 * Starts a batch of bitmap downloads for a DownloadRequest. Each item becomes a task tagged with
 * its item name, and all tasks run in a new BlockManager. One DownloadListener receives all four
 * event types and fills the request's bitmaps. refCount rises once per request here and falls in
 * the listener on each download event.
 */
package alnovio;

import java.util.Map;

public class LoyaltyDownloader{
    
    int refCount = 0; 
    public void download(DownloadRequest request){
        refCount++;
        AppLog.warnTagged("LoyaltyAsyncHelper","downloading request:" + request + " refCount:" + refCount );
        DownloadListener listener = new DownloadListener(this, request);
        
        HttpBundle[] tasks = new HttpBundle[request.items.size()];
        int pos = 0;
        for(Map.Entry<String,DownloadItem> entry : request.items.entrySet()){
            HttpBundle bundle = new HttpBundle(entry.getValue().url,listener, SaveMode.SAVE_TO_DB, BitmapLoader2.class);
            bundle.setParameter("name", entry.getKey());
            
            tasks[pos] = bundle;
            pos++;
        }
        BlockManager manager = new BlockManager();
        manager.addListener(DownloadEventType.COMPLETE_WITH_FAILURE, listener);
        manager.addListener(DownloadEventType.COMPLETE, listener);
        manager.addListener(DownloadEventType.PROGRESS, listener);
        manager.addListener(DownloadEventType.FAILURE, listener);
        // Starts with a null version key and version -1; an empty request gives an empty task
        // array.
        manager.start(null, -1, tasks);
    }
}
