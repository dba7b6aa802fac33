/*
 * Base for request key/value pairs: subclasses set value, usually in their constructors, and
 * supply the key through getKey.
 */
package alnovio;

public abstract class RequestParameter {

    protected Object value;

    public abstract String getKey();

    public Object getValue() {
        return value;
    }

}
