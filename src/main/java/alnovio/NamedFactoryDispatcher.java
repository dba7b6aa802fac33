/*
 * Forwards a message to the dispatcher registered under the message's ~Name value. Names with no
 * registered dispatcher are silently ignored.
 */
package alnovio;

import java.util.List;

public class NamedFactoryDispatcher implements MessageDispatcher {

    @Override
    public void dispatch(List<BatchItem> answers, Object data, Object... optionalParams) throws ProtocolException {
        // A missing or empty ~Name throws a ProtocolException. The optional parameters are not
        // forwarded, so the target gets none.
        String name = ((ProtocolMessage) data).getString("~Name", true);
        MessageDispatcher dispatcher = AppFactoryRegistry.getInstance().getFactory(name);
        if (dispatcher != null) {
            dispatcher.dispatch(answers, data);
        }
    }

}
