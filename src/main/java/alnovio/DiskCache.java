/*
 * Keeps two maps keyed by slot key: entries holds each file's path and last-access time, and
 * accessCounts marks whether a key was added once or more. The constructor reloads the stored
 * index, or rebuilds it from the disk listing when none is stored. Every addEntry and eviction
 * rewrites the whole stored index. trimCache compares the disk file count with the index and
 * resyncs when they differ. It then evicts the least recently accessed entries until the count
 * fits maxEntries, skipping keys whose load task is in progress and the caller's preferred key.
 */
package alnovio;

import java.io.File;
import java.io.FileFilter;
import java.util.Hashtable;

/**
 * Size-limited index of cache files matched by SlotWorldBlockFilter. It is persisted in LocalDataStore as
 * "key/path/lastAccess/" triples.
 */
public class DiskCache {
	final private String pathSeparator = "/";
	private SlotWorldBlockFilter fileNamer;
	private Hashtable<String, CacheEntry> entries;
	private Hashtable<String, Integer> accessCounts;
	private int maxEntries;
	/**
	 * Static, so every instance reads and writes the same stored index.
	 */
	private static String storageKey = "slots_to_delete";
	private SlotWorldLoadQueue protector;

	/**
	 * Keys listed here are never put in entries; trimCache subtracts their count from the disk
	 * file total.
	 */
	private final String[] protectedNames = { "1" };

	public DiskCache(int maxCache) {
		fileNamer = new SlotWorldBlockFilter();
		entries = new Hashtable<String, CacheEntry>();
		accessCounts = new Hashtable<String, Integer>();
		setMaxEntries(maxCache);
		reloadIndex();
	}

	public void reloadIndex() {
		LocalDataStore stringHelper = LocalDataStore.INSTANCE;
		String saved = stringHelper.getString(storageKey);

		if (saved == null) {
			// With nothing stored, the index is rebuilt from the files on disk.
			syncWithDisk(fileNamer);
		} else {
			loadIndex(saved);
		}
	}

	private void syncWithDisk(FileFilter fileNamer) {
		File[] fileList = FileStorage.listFiles((FileFilter) fileNamer);
		String fileName;
		String[] splitArray;
		int fileSize = 0;
		long systemUTC;
		String key;

		if (fileList != null) {
			LocalDataStore stringHelper = LocalDataStore.INSTANCE;
			String index = stringHelper.getString(storageKey);
			// The stored index is loaded only into an empty map, so existing entries are not added
			// twice.
			if (index != null && entries.isEmpty()) {
				loadIndex(index);
			}

			String mismatchKey = "";
			for (String commonKey : entries.keySet()) {
				if (!FileStorage.exists2(entries.get(commonKey).filePath)) {
					// Keys whose files are gone are collected into one slash-joined string and
					// removed below.
					mismatchKey += commonKey + pathSeparator;
				}
			}

			// With no mismatches, the empty string splits into a single "" key, and removing it
			// changes nothing unless "" is a key.
			String[] mismatchKeys = mismatchKey.split(pathSeparator);
			for (int i = 0; i < mismatchKeys.length; i++) {
				entries.remove(mismatchKeys[i]);
				accessCounts.remove(mismatchKeys[i]);
			}

			systemUTC = System.currentTimeMillis();
			while (fileSize < fileList.length) {
				key = extractKey(fileList[fileSize].getPath());
				if (entries.get(key) == null) {
					splitArray = fileList[fileSize].getPath().split(pathSeparator);
					fileName = splitArray[splitArray.length - 1];
					// A new file's lastAccess is its numeric key plus the current time, e.g. key
					// "12" at time T gives T+12. Long.parseLong throws for a key that is not a
					// number.
					addEntry(key, fileName, Long.parseLong(key) + systemUTC);
				}
				fileSize = fileSize + 1;
			}
			saveIndex();
		}
	}

	/**
	 * The key is the file name with the SlotWorldBlockFilter.blockMarker prefix removed.
	 */
	private String extractKey(String path) {
		String[] parts = path.split(pathSeparator);
		// Keeps the last path segment after the marker prefix, e.g. a file named with the marker
		// followed by "12" gives key "12".
		return (String) parts[parts.length - 1].subSequence(SlotWorldBlockFilter.blockMarker.length(), parts[parts.length - 1].length());
	}

	private boolean isProtected(String name) {
		boolean result = false;
		for (int i = 0; i < protectedNames.length; i++) {
			if (protectedNames[i].equals(name)) {
				result = true;
				break;
			}
		}
		return result;
	}

	public void trimCache(String preferredDeleteThis) {
		int totalFiles = FileStorage.countFiles(fileNamer);
		int diff = 0;

		// Example: 11 files on disk and 1 protected name give 10; with maxEntries 8, two evictOne
		// calls follow.
		int totalSize = totalFiles - this.protectedNames.length;
		if (totalSize != entries.size()) {
			syncWithDisk(fileNamer);
		}

		if (totalSize > maxEntries) {
			diff = totalSize - maxEntries;
			for (int i = 0; i < diff; i++) {
				evictOne(preferredDeleteThis);
			}
		}
	}

	private void evictOne(String preferredDeleteThis) {
		if (preferredDeleteThis == null) {
			// Replaces null so the equals check below cannot fail on a null key.
			preferredDeleteThis = "NONE";
		}

		CacheEntry entryToDelete = null;
		SlotWorldLoadTask task;
		for (String key : entries.keySet()) {
			// Keeps the entry with the smallest lastAccess. The skip rules for in-progress tasks
			// and the preferred key apply only when a protector is set.
			if (entryToDelete == null || entries.get(key).lastAccess < entryToDelete.lastAccess) {
				if (protector == null) {
					entryToDelete = entries.get(key);
				} else {
					task = protector.getTask(key);
					if ((task != null && task.isInProgress()) || key.equals(preferredDeleteThis)) {
						//not affected to delete
						continue;
					} else {
						entryToDelete = entries.get(key);
					}
				}
			}
		}

		// If every candidate was skipped, this pass evicts nothing.
		if (entryToDelete != null) {
			// The key is re-derived from the stored path, so filePath must be the marker-prefixed
			// file name.
			String deleteKey = extractKey(entryToDelete.filePath);
			entries.remove(deleteKey);
			accessCounts.remove(deleteKey);
			// The index is saved before the file is deleted.
			saveIndex();
			FileStorage.deleteFile(entryToDelete.filePath);
		}
	}

	public void addEntry(String key, String filePath, long lastAccess) {
		// Protected keys still get an access count even though they are not indexed.
		if (!isProtected(key)) {
			entries.put(key, new CacheEntry(this, filePath, lastAccess));
			saveIndex();
		}
		if (accessCounts.containsKey(key)) {
			// Counts stop at 2, which only means the key was added more than once; e.g. reloading
			// the index on the same instance raises every loaded key to 2.
			accessCounts.put(key, 2);// marks the key as seen again
		} else {
			accessCounts.put(key, 1);// or puts 1 the first time
		}
	}

	public void setMaxEntries(int maxEntries) {
		// Values below 1 are raised to 1, so at least one entry is always allowed.
		if (maxEntries < 1) {
			this.maxEntries = 1;
		} else {
			this.maxEntries = maxEntries;
		}
	}

	public void clearProtector() {
		if (protector != null) {
			protector = null;
		}
	}

	public void setProtector(SlotWorldLoadQueue protector) {
		this.protector = protector;
	}

	private void saveIndex() {
		LocalDataStore.INSTANCE.putOrUpdateString(storageKey, serializeIndex());
	}

	private String serializeIndex() {
		String index = "";
		for (String key : entries.keySet()) {
			CacheEntry entry = entries.get(key);
			// Each entry appends key/path/lastAccess/, e.g. "12/file/1000/".
			index = index + key + pathSeparator + entry.filePath + pathSeparator + entry.lastAccess + pathSeparator;
		}
		return index;
	}

	private void loadIndex(String indexString) {
		String[] parts = indexString.split(pathSeparator);
		// A string whose segment count is not a multiple of 3 is ignored entirely. Each loaded
		// entry goes through addEntry, which saves the index again and bumps its access count.
		if (parts.length % 3 == 0) {
			for (int i = 0; i < parts.length; i += 3) {
				addEntry(parts[i], parts[i + 1], Long.parseLong(parts[i + 2]));
			}
		}
	}

	/**
	 * True while the slot's files are in the index.
	 */
	public boolean isSlotCached(String key) {
		return entries.containsKey(key);
	}

	public boolean isFrequentlyUsed(String key) {
		if (accessCounts == null) {
			return false;
		}

		Integer itemCount = accessCounts.get(key);
		if (itemCount == null) {
			return false;
		}

		// True only when addEntry ran for this key at least twice.
		return itemCount.intValue() == 2;
	}
}
