package alnovio;

/**
 * This interface is used to release resources once they are no longer needed.
 * @see RefCountedMap
 */
public interface ValueReleaser<V> {
	/**
	 * Called by RefCountedMap when a value leaves the map for good.
	 */
	public void release(V value);
	
}
