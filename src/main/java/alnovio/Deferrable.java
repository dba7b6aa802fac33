package alnovio;

/**
 * Messages that may be queued instead of being posted immediately.
 *
 */
public interface Deferrable {
    /**
     * True if the message may wait in the pending queue rather than being posted.
     */
    boolean isQueueable();
}
