/*
 * Base for these messages: it holds a type, a scope, a timeout and a flag holder, and each
 * subclass supplies a fallback type through defaultType.
 */
package alnovio;

public abstract class Message2 implements BatchItem {

    public final FlagHolder listeners = new FlagHolder();
    private long timeout;
    private BillingEventType type = null;
    private MessageScope scope = MessageScope.INTERNAL;

    public Message2() {
        // defaultType runs here before any subclass fields are initialised, so an override must
        // not rely on its own class's fields.
        type = defaultType();
    }

    public Message2(BillingEventType type) {
        this.type = type;
    }

    public void setScope(MessageScope scope) {
        this.scope = scope;
    }

    public MessageScope getScope() {
        return scope;
    }

    public void setType(BillingEventType type) {
        this.type = type;
    }

    public final BillingEventType getType() {
        // A null type falls back to defaultType on every read, for example after setType(null).
        return type == null ? defaultType() : type;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    @Override
    public String toString() {
        // When both the type and the default are null, the result is the text null.
        return getType() + "";
    }

    protected abstract BillingEventType defaultType();

    public long getTimeout() {
        return timeout;
    }
}
