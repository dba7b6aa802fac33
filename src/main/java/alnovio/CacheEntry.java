/*
 * Holds one cached file's path and last-access time, and the DiskCache that created it.
 */
package alnovio;

class CacheEntry {
	final DiskCache owner;
	protected long lastAccess;
	protected String filePath;

	public CacheEntry(DiskCache owner, String path, long lastAccess) {
		super();
		this.owner = owner;
		this.lastAccess = lastAccess;
		filePath = path;
	}
}
