/*
 * Result of comparing the stored rated version with the running app version.
 */
package alnovio;

public enum RateStatus {
    NEVER_RATED,
    RATED_CURRENT_VERSION,
    RATED_PREVIOUS_VERSION
}
