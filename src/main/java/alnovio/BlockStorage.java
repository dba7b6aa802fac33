package alnovio;

/**
 * A download a {@link BlockManager} already holds a result for: the bundle key it is stored under
 * and the parsed result (for a file download, the stored File).
 */
public class BlockStorage {
	public final String key;
	public final Object result;

	public BlockStorage(String key, Object result) {
		this.key = key;
		this.result = result;
	}
}
