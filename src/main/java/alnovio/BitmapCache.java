package alnovio;

/**
 * Holds bitmaps, recycling them when they are released.
 */
public class BitmapCache extends RefCountedMap<Object, Object> {

	/**
	 * Static, so every cache shares one recycler.
	 */
	static ValueReleaser<Object> recycler = new BitmapRecycler();
	
	public BitmapCache() {
		super(recycler);
	}
}
