/*
 * Single-method contract that takes a batch of items, an opaque dispatcher object and extra
 * arguments, and may throw ProtocolException.
 */
package alnovio;

import java.util.List;

public interface MessageDispatcher {
    public void dispatch(List<BatchItem> messages, Object dispatcher, Object... params) throws ProtocolException;
}
