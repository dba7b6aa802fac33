// Stand-in for the parser of a small JSON tree library (json-simple's JSONParser-like, but unchecked):
// parse(text) gives a JsonTreeObject for an object, an org.json.JSONArray for an array, or the plain
// value (String, Number, Boolean, JSONObject.NULL). Hands the parsing on to org.json.JSONTokener.
package alnovio;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Iterator;

public class JsonTreeParser {

	/** Parses JSON text; throws IllegalArgumentException if it isn't valid JSON. */
	public Object parse(String text) {
		try {
			return toTree(new JSONTokener(text).nextValue());
		} catch (JSONException e) {
			throw new IllegalArgumentException("Bad JSON text: " + e.getMessage(), e);
		}
	}

	private static Object toTree(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			JSONObject source = (JSONObject) value;
			JsonTreeObject node = new JsonTreeObject();
			Iterator<String> names = source.keys();
			while (names.hasNext()) {
				String name = names.next();
				node.put(name, toTree(source.get(name)));
			}
			return node;
		}
		if (value instanceof JSONArray) {
			JSONArray source = (JSONArray) value;
			JSONArray array = new JSONArray();
			for (int i = 0; i < source.length(); i++) {
				array.put(toTree(source.get(i)));
			}
			return array;
		}
		return value;
	}
}
