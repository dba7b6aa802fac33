/*
 * Pairs a download URL with the bitmap DownloadListener later stores for it.
 */
package alnovio;

import android.graphics.Bitmap;

public class DownloadItem{
    String url;
    Bitmap bitmap;
    
    DownloadItem(String url){
        this.url = url;
    }
}
