package alnovio;

/**
 * Where files are stored:
 * 1. Local, the application's internal files directory
 * 2. SD Card, the external storage directory
 */
public enum StorageLocation {
    /**
     * Used whenever external media is not mounted read-write.
     */
    LOCAL,
    SD_CARD
}
