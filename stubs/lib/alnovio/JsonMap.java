// Stand-in for the JSON object type of a small JSON tree library the code names (a map of names to
// values that prints as JSON text); hands on to org.json.JSONObject.
package alnovio;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMap extends JSONObject {

	/** Sets the value of the name; a null value removes it. Unchecked, unlike JSONObject.put. */
	@Override
	public JsonMap put(String name, Object value) {
		try {
			super.put(name, value);
			return this;
		} catch (JSONException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}
}
