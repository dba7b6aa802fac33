package alnovio;

import java.util.Date;

/**
 * Holds an entry and keeps the current time.
 *
 */
public class TimedEntry {
    @SuppressWarnings("unused")
    private long createdAt;
    @SuppressWarnings("unused")
    private String name;

    /**
     * Constructs the current entry inserted at call time.
     * @param name
     */
    public TimedEntry(String name) {
        super();
        this.name = name;
        // Wall-clock milliseconds since the epoch at the moment the constructor ran.
        createdAt = new Date().getTime();
    }
}
