/*
 * Extends HashMap with a retain count per key, kept in a separate Hashtable. putRetained and
 * getRetained can raise the count. remove only lowers it, and drops the value and passes it to the
 * releaser once the count reaches zero or when the key was never retained. releaseAll releases
 * every value and clears both tables.
 */
package alnovio;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class RefCountedMap<K, V> extends HashMap<K, V> {

	ValueReleaser<V> releaser;
	Hashtable<K, Integer> refCounts;

	public RefCountedMap(ValueReleaser<V> releaser) {
		super();
		this.releaser = releaser;
		refCounts = new Hashtable<K, Integer>();
	}

	public V putRetained(K key, V value, boolean retain) {
		V v = super.get(key);
		Integer count = refCounts.get(key);
		// Replaces the value only when it is the same object or the key has no positive count. A
		// different value over count 2 keeps the old one and prints a stack trace.
		if (v == value || count == null || count <= 0) {
			super.put(key, value);
			if (retain) {
				// Retaining adds one to the count, starting at 1 for a key that has none.
				if (count == null) {
					refCounts.put(key, 1);
				} else {
					int val = count.intValue();
					val++;
					refCounts.put(key, val);
				}
			}
			Integer countLog = this.refCounts.get(key);
		} else {
			super.put(key, v);
			new Exception("Value was not replaced! Clear registration from old value first").printStackTrace();
		}

		return v;
	}

	public V getRetained(K key, boolean retain) {
		V value = get(key);
		// The count is only raised when the key has a value.
		if (value != null && retain) {
			Integer count = refCounts.get(key);
			if (count != null) {
				int countValue = count.intValue();
				Integer addreturn = countValue + 1;
				refCounts.put(key, addreturn);
			} else {
				refCounts.put(key, 1);
			}
		}

		Integer countLog = this.refCounts.get(key);
		return value;
	}

	@Override
	public V remove(Object key) {
		Integer count = refCounts.get(key);
		V value = super.get(key);
		boolean doRemove = true;
		// Example: count 2 drops to 1 and the value stays and is returned. Count 1 removes the
		// key, releases the value and returns null. With no count, the value is removed at once.
		if (count != null) {
			Integer val = count.intValue() - 1;
			if (val.intValue() <= 0) {
				doRemove = true;
				refCounts.remove(key);
			} else {
				doRemove = false;
				K refKey = (K) key;
				refCounts.put(refKey, val);
			}
		}
		if (doRemove && value != null) {
			// remove this entry
			V v = super.remove(key);
			if (releaser != null) {
				releaser.release(v);
			}
			value = null;
		}
		Integer countLog = this.refCounts.get(key);
		return value;
	}

	public void releaseAll() {
		// The releaser gets every value, including null ones, before both tables are cleared.
		for (Map.Entry<K, V> valueEntry : entrySet()) {
			V value = valueEntry.getValue();
			if (releaser != null) {
				releaser.release(value);
			}
		}
		clear();
		refCounts.clear();
	}
}
