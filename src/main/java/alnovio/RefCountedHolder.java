package alnovio;

/**
 * Reference counted holder.
 */

public class RefCountedHolder {
	/**
	 * Starts at 1, for the reference held by the creator.
	 */
	int refCount = 1;
	Object value;
	
	/**
	 * Constructor
	 * @param value Value.
	 */
	public RefCountedHolder(Object value) {
		// Null is rejected, so get never returns null.
		if (value == null) {
			throw new IllegalArgumentException("Object must not be null");
		}
		
		this.value = value;
	}
	
	/**
	 * Retain.
	 */
	public void retain() {
		refCount++;
	}
	
	/**
	 * Release.
	 */
	public void release() {
		// Not bounded: the count can reach zero or go below it, and value is not cleared.
		refCount--;
	}
	
	
	public int getRefCount() {
		return refCount;
	}

	/**
	 * Overwrites the count directly, bypassing retain and release.
	 */
	public void setRefCount(int refCount) {
		this.refCount = refCount;
	}

	/**
	 * Retrieves reference counted object.
	 * @param cls Class of the objects
	 * @return Object.
	 */
	@SuppressWarnings("unchecked")
	public <T> T get(Class<T> cls) {
		// Unchecked cast that never consults cls, so a wrong type fails only where the caller uses
		// the result.
		return (T)value;
	}
}
