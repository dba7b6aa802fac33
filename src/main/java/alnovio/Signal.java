package alnovio;

/**
 * A Simple signal in monitor for BlockingMessages
 *
 */
public class Signal {
    /**
     * Set under this object's monitor by BlockingMessage; once true it never resets.
     */
    private boolean signaled = false;

    public void signal() {
        this.signaled = true;
    }

    /**
     * 
     * @return
     *         True if signal has happened
     */
    public boolean isSignaled() {
        return signaled;
    }
}
