/*
 * Named batch of bitmap downloads keyed by item name, carrying a caller tag and a callback.
 * addItem registers a URL under a name, replacing any earlier item with that name.
 * LoyaltyDownloader turns the items into download tasks.
 */
package alnovio;

import java.util.HashMap;
import java.util.Map;

public class DownloadRequest{
    public String name;
    public HashMap<String,DownloadItem> items;
    public Object tag;
    public DownloadCallback callback;
    
    public DownloadRequest(String name, Object tag, DownloadCallback callback){
        this.name = name;
        items = new HashMap<String,DownloadItem>();
        this.tag = tag;
        this.callback = callback;
    }
    public void addItem(String name, String url){
        items.put(name, new DownloadItem(url));
    }
    @Override
    public String toString(){
        // Builds "name [key,url,bitmap / ... ]" for logging; a bitmap prints as null until its
        // download has arrived.
        StringBuffer buffer = new StringBuffer(name);
        buffer.append(" [");
        for(Map.Entry<String, DownloadItem> entry : items.entrySet()){
            buffer.append(entry.getKey());
            buffer.append(",");
            buffer.append(entry.getValue().url);
            buffer.append(",");
            buffer.append(entry.getValue().bitmap);
            buffer.append(" / ");
        }
        buffer.append(" ]");
        return buffer.toString();
    }
}
