/*
 * Mutable holder for one boolean flag that starts false.
 */
package alnovio;

public class FlagHolder {
    public boolean enabled;

    public FlagHolder() {
        this.enabled = false;
    }
}
