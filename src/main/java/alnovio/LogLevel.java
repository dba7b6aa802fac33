package alnovio;

/**
 * Describes possible levels of logging information.
 */
public enum LogLevel {
    /**
     * Usual informational messages.
     */
    Info,

    /**
     * Information about suspicious behavior.
     */
    Warning,

    /**
     * Information about critical error.
     */
    Error,;
}
