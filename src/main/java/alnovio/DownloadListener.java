/*
 * Receives download events for one DownloadRequest started by LoyaltyDownloader. PROGRESS stores
 * the loaded bitmap in the item named by the bundle's "name" parameter. COMPLETE or
 * COMPLETE_WITH_FAILURE reports the outcome to the request's callback.
 */
package alnovio;

import android.graphics.Bitmap;

class DownloadListener implements FragmentEventListener{
    
    private DownloadRequest request;
    final LoyaltyDownloader downloader;

    public DownloadListener(LoyaltyDownloader downloader, DownloadRequest request){
        this.downloader = downloader;
        this.request  = request;
    }
    
    @Override
    public void onEvent(Event e) {
        // 8 is the download event type
        if(e.getMacroType2() != 8)return;
        
        // Decremented before the type switch, so every download event counts down, FAILURE
        // included.
        downloader.refCount--;
        
        DownloadEvent de = (DownloadEvent)e;
        HttpBundle bundle = de.request;
        
        AppLog.warnTagged("LoyaltyAsyncHelper","receving event:" + de.getType12());
        
        switch(de.getType12()){
            case PROGRESS:
                String name = (String)bundle.getParameter("name");
                // The key comes from the "name" parameter LoyaltyDownloader set on each bundle; a
                // name missing from items would throw NullPointerException here.
                request.items.get(name).bitmap = (Bitmap)bundle.out.data;
                break;
            case COMPLETE:
                if(request.callback!=null){
                    request.callback.onResult(true,request);
                }
                break;
            case COMPLETE_WITH_FAILURE:
                if(request.callback!=null){
                    request.callback.onResult(false,request);
                }
                break;
        }
    }
}
