// Stand-in for the Facebook Android SDK 3.x internal Utility class: the collection helper the code calls.
package com.facebook.internal;

import java.util.Collection;
import java.util.HashSet;

public final class Utility {

	/** Whether every element of subset is in superset; an empty superset only holds an empty subset. */
	public static <T> boolean isSubset(Collection<T> subset, Collection<T> superset) {
		if (superset == null || superset.isEmpty()) {
			return subset == null || subset.isEmpty();
		}
		HashSet<T> all = new HashSet<T>(superset);
		for (T item : subset) {
			if (!all.contains(item)) {
				return false;
			}
		}
		return true;
	}
}
