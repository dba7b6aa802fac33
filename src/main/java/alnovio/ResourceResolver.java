package alnovio;

import com.badlogic.gdx.files.FileHandle;

/**
 * Used to resolve a resource by its id.
 */
public interface ResourceResolver
{
	/**
	 * Resolves a resource by its id.
	 * 
	 * @param id
	 *            The resource's id.
	 * @return A file handle of the resource.
	 */
	FileHandle resolve(String id);
}
