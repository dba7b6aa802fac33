package alnovio;

/**
 * Another name under which some files reach the process-wide {@link LocalDataStore}: the key/value
 * preferences and the additional tables live there.
 */
public final class PreferenceStore {
	public static final LocalDataStore INSTANCE = LocalDataStore.INSTANCE;

	private PreferenceStore() {
	}
}
