/*
 * Message listener that passes its arguments to the base class and reports KEEP_STICKY_ONLY as its
 * keep policy.
 */
package alnovio;

public class StickyRequest extends MessageListener {

    public StickyRequest(String formatStr, SystemMessageListener suffix, ServiceMessage... prefix) {
        super(formatStr, suffix, prefix);
    }

    @Override
    public KeepPolicy getKeepPolicy() {
        return KeepPolicy.KEEP_STICKY_ONLY;
    }
}
