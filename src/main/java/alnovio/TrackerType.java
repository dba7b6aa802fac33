package alnovio;

/**
 * Type of tracker.
 *
 */
public enum TrackerType {
    /**
     * Two constants only; the trailing comma after APP adds no further value.
     */
    INFRA,
    APP,
}
