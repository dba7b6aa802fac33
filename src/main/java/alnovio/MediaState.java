package alnovio;

/**
 * Possible SD card states
 */
public enum MediaState {
    MEDIA_MOUNTED_READ_ONLY,
    MEDIA_OK,
    /**
     * Any platform state other than mounted or mounted read-only.
     */
    MEDIA_PROBLEM
}
