/*
 * Orders download batches by their priority weight for the manager's pending queue; the stored
 * manager reference is never read by the comparison.
 */
package alnovio;

import java.util.Comparator;

class BatchPriorityComparator implements Comparator<DownloadBatch> {

    final DownloadManager batchManager;

	BatchPriorityComparator(DownloadManager batchManager) {
		this.batchManager = batchManager;
	}

	@Override
	public int compare(DownloadBatch lhs, DownloadBatch rhs) {
		return compareBatches(lhs, rhs);
	}

	// higher priority weight sorts first
	public int compareBatches(DownloadBatch lhs, DownloadBatch rhs) {
		// Example: lhs LOW (0) against rhs HIGH (10) gives 1, so lhs sorts after rhs; two batches
		// of equal weight give 0.
		return (lhs.priority.weight == rhs.priority.weight) ? 0 : (lhs.priority.weight > rhs.priority.weight ? -1 : 1);
	}
	
	
}
