// Stand-in for the context the copied libGDX-style asset loaders are handed (libGDX passes its
// AssetManager there); the code only sets named int values on it, which it keeps.
package alnovio;

import java.util.HashMap;
import java.util.Map;

public class LoaderContext {

	private final Map<String, Integer> ints = new HashMap<String, Integer>();

	public void setInt(String name, int value) {
		ints.put(name, value);
	}
}
