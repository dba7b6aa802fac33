/*
 * Reads a counted list of strings into an ArrayList that two getters return.
 */
package alnovio;

import java.util.ArrayList;
import java.util.List;

public abstract class StringList extends Message2 {

	protected final List<String> items;

	public StringList(ProtocolMessage data, String prefix) {
		int count = data.getInt(prefix + "~Count", false, 0);
		// The count key keeps the trailing dot but item keys do not: "Urls." reads "Urls.~Count",
		// then "Urls0", "Urls1" and so on.
		if (prefix.endsWith(".")) {
			prefix = prefix.substring(0, prefix.length() - 1);
		}

		// A negative count makes the ArrayList constructor throw IllegalArgumentException.
		items = new ArrayList<String>(count);
		for (int i = 0; i < count; i++) {
			items.add(data.getString(prefix + i, true));
		}

	}

	public List<String> getItems() {
		// Returns the stored list itself, the same object getElements returns.
		return items;
	}

	/**
	 * The name some callers use for getItems.
	 */
	public List<String> getElements() {
		return items;
	}
}
