/*
 * Holds one batch of URLs together with its priority, its reporting and icon-deletion flags, and
 * its progress counters. Each instance takes the next id from a static counter and records its
 * start time when it is constructed.
 */
package alnovio;

import android.os.SystemClock;

import java.util.List;

class DownloadBatch {
    private static int nextBatchId = 0;
    
    int batchId;
    String name;
    List<String> urls;
    BatchPriority priority;
    boolean reportEnabled;
    int completedCount;
    int totalCount;
    long startTime;
    boolean deleteIcons;
    
    DownloadBatch(String name, List<String> urls, BatchPriority priority, boolean reportEnabled, boolean deleteIcons) {
        // Ids count up from 0 across all batches in the process.
        batchId = nextBatchId++;
        this.name = name;
        this.urls = urls;
        this.priority = priority;
        this.reportEnabled = reportEnabled;
        this.completedCount = 0;
        // totalCount is fixed here; later changes to the list do not update it.
        this.totalCount = urls.size();
        // elapsedRealtime is monotonic, so a later elapsedRealtime minus this value gives the
        // batch duration.
        startTime = SystemClock.elapsedRealtime();
        this.deleteIcons = deleteIcons;
    }
    
    @Override
    public String toString() {
        return "name:" + name + " id:" + batchId + " priority:" + priority + " report:" + reportEnabled + " delete:" + deleteIcons + " count:" + completedCount + " total:" + totalCount;
    }
}
