package alnovio;

/**
 * Holds a library pack's image cache, its graphics version and the resource ids to download.
 */
public class LanguageCacheEntry {
	public String packName;
	public BlockManager cache;
	public int version;	// this is the graphics version of the language pack
	public int[] resourceIds;
}
