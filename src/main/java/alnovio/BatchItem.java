package alnovio;

/**
 * Marker for an item carried inside a MessageBatch.
 */
public interface BatchItem
{
}
