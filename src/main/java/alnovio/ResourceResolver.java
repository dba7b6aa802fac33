package alnovio;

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
	 * @return A view element representing the resource.
	 */
	ViewElement resolve(String id);
}
