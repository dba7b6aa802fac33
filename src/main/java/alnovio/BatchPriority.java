/*
 * Two batch priority levels, each carrying a weight used for ordering batches.
 */
package alnovio;

enum BatchPriority {
    PRIORITY_LOW(0),
    PRIORITY_HIGH(10);

    int weight;
    
    BatchPriority(int weight) {
        this.weight = weight;
    }
}
